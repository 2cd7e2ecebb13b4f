/*
 * Persists purchase transactions as one serialized list in a single file in the app's private
 * storage. Every public operation loads the whole list from that file, changes it in memory and
 * writes the whole list back, so the file is the only state shared between calls. storeTransaction
 * appends an entry, updateTransaction sets the state on matching ids, deleteTransaction drops
 * matching ids, and the lookup returns an entry of the given type in one of four states. Loading
 * and storing print I/O errors and carry on instead of throwing.
 */
package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Data.Info.PurchaseState;
import com.syterel.com.android.migym.Data.Info.PurchaseType;
import com.syterel.com.android.migym.Data.Info.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class TransactionManager {

    //transaction info
    final static String PREFERENCES_DIRECTORY = "data";
    /**
     * File name inside the directory above; both loadTransactionList and storeTransactionList
     * build the same path from these two constants.
     */
    final static String PREFERENCES_PURCHASE = "migymPurchases";


    //creates transaction and stores them in the disk
    public static void storeTransaction(Context context, String transactionId, String receiptData
            , PurchaseState state, PurchaseType type) {

        Transaction transaction = new Transaction(transactionId, state, type, receiptData);

        storeTransaction(context, transaction);
    }

    //stores the transaction in the disk
    public static void storeTransaction(Context context, Transaction transaction) {
        List<Transaction> list = loadTransactionList(context);
        // loadTransactionList returns null when the file does not exist yet, such as on the first
        // store, so a fresh list is started.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(transaction);
        storeTransactionList(context, list);
    }

    //get the transaction based on state and type
    public static Transaction getTransactionForProcessingSuccessfulFailedOrExpiredState(Context context, PurchaseType type) {

        List<Transaction> list = loadTransactionList(context);
        if (list != null) {
            // Entries are checked in stored order, which is append order, so if a type has both an
            // older Processing entry and a newer Success entry, the older one is returned; entries
            // in any other state are skipped and null is returned when nothing matches.
            for (Transaction transaction : list) {
                if (transaction.getType() == type) {

                    PurchaseState state = transaction.getState();
                    if(state == PurchaseState.Processing
                            || state == PurchaseState.Success
                            ||state ==  PurchaseState.Failed
                            ||state ==  PurchaseState.Expired)
                    return transaction;
                }
            }
        }
        return null;
    }

    //deletes the transaction from the disk
    public static void deleteTransaction(Context context, String transactionId) {
        List<Transaction> list = loadTransactionList(context);
        List<Transaction> listToStore = new ArrayList<>();
        for (Transaction transaction : list) {
            // Every entry with a different id is kept, so all entries sharing the given id are
            // removed, not just the first.
            if(!transaction.getTransactionId().equals(transactionId)) {
                listToStore.add(transaction);
            }
        }
        storeTransactionList(context, listToStore);
    }

    public static void updateTransaction(Context context, String transactionId, PurchaseState state){
        List<Transaction> list = loadTransactionList(context);

        for (Transaction transaction : list) {
            // Every entry with this id gets the new state; an unknown id changes nothing but the
            // list is still rewritten.
            if(transaction.getTransactionId().equals(transactionId)) {
                transaction.setState(state);
            }
        }

        storeTransactionList(context, list);
    }

    //stores the array list of transactions and stored in the local disk
    private static void storeTransactionList(Context context, List<Transaction> listToStore) {
        Log.d("TransactionManager", "Stored Transactions Count: " + listToStore.size());

        // getDir returns the app-private directory and creates it when it is missing.
        File directory = context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE);
        File file = new File(directory, PREFERENCES_PURCHASE);

        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            // The whole list is written as one object; FileOutputStream truncates the file first,
            // so the previous contents are replaced rather than appended to.
            outputStream.writeObject(listToStore);
            outputStream.flush();
            outputStream.close();

        }
        catch (FileNotFoundException  exception){
            exception.printStackTrace();
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    //returns the arraylist of all transactions from the local disk
    @SuppressWarnings("unchecked")
    private static List<Transaction> loadTransactionList(Context context) {

        List<Transaction> list = null;

        File directory = context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE);
        File file = new File(directory, PREFERENCES_PURCHASE);
        // With no file the method returns null rather than an empty list, which the null checks in
        // the callers rely on.
        if (file.exists()) {

            try {
                ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
                list = (List<Transaction>) inputStream.readObject();
                inputStream.close();
            }
            catch (StreamCorruptedException  e){
                e.printStackTrace();
            }
            catch (FileNotFoundException exception){
                exception.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // A file that exists but cannot be read, because it is corrupt or its classes do not
            // match, yields an empty list, so the next store overwrites it.
            if (list == null) {
                return (new ArrayList<>());
            }
            Log.d("TransactionManager", "Loaded Transactions Count: " + list.size());
        }
        return list;
    }
}
