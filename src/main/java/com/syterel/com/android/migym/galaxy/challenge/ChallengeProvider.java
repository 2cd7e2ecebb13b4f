/*
 * Persists challenge data through the app's content provider. It stores challenge rows,
 * participant rows for each challenge, an image blob inside each challenge row, and one shared
 * logo kept as a private file. Every method is static and takes a Context only to reach its
 * ContentResolver or its files directory. Challenge and participant rows are linked only by the
 * challenge_id column. Writers replace rows by deleting and then inserting, and readers rebuild
 * model objects column by column. Because replacing a row drops its image blob, saveImage has to
 * run after saveChallenge or saveChallenges for the same id.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Challenges;
import com.syterel.com.android.migym.galaxy.models.Participants;
import com.syterel.com.android.migym.galaxy.models.Stats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChallengeProvider
{
    private static final String TAG = ChallengeProvider.class.getSimpleName();
    /**
     * Name of the shared logo file inside the app's private files directory. saveGenericImage
     * writes it through openFileOutput, and loadGenericImage reads it back by building the same
     * path from getFilesDir.
     */
    private static final String GENERIC_LOGO_FILENAME = "genLogoFilename";
    
    /**
     * Replaces any stored row for challenge.id with a fresh one, so after the call the id maps to
     * one row; a null challenge leaves the table untouched. The delete also drops any image saved
     * for that id, since the new row carries no image column.
     */
    public static void  saveChallenge(Context context, Challenge challenge)
    {
        if(challenge!=null)
        {
            deleteChallenge(context, challenge.id);
            saveChallengeWithoutDeletion(context, challenge);
        }

    }

    /**
     * Inserts without deleting first, for callers that have already cleared the table. Booleans
     * are stored as 1 or 0, and joined comes from whether myStats is present. The my_rank,
     * my_workouts and my_value columns are only written when myStats is present; for a challenge
     * that is not joined, they are left out of the insert.
     */
    private static void saveChallengeWithoutDeletion(Context context, Challenge challenge)
    {
        if(challenge!=null)
        {
            ContentValues cv= new ContentValues();
            cv.put("challenge_id", challenge.id);
            cv.put("name", challenge.name);
            cv.put("short_desc",challenge.shortDescription);
            cv.put("long_desc",challenge.longDescription);
            cv.put("goal", challenge.goal);
            cv.put("units",challenge.unit);
            cv.put("start_time", challenge.startTime);
            cv.put("end_time", challenge.endTime);
            cv.put("total_prog",challenge.totalProgress);
            cv.put("total_parts", challenge.totalParticipants);
            cv.put("remaining_days",challenge.remainingDays);
            // hidden is kept as an integer column; loadChallenge and loadChallenges read 1 back as
            // true and any other value as false.
            if(challenge.hidden)
                cv.put("hidden", 1);
            else
                cv.put("hidden", 0);
            cv.put("rules_desc", challenge.rulesDescription);
            if(challenge.myStats!=null)
            {
                cv.put("joined", 1);
                cv.put("my_rank", challenge.myStats.rank);
                cv.put("my_workouts", challenge.myStats.workouts);
                cv.put("my_value", challenge.myStats.value);
            }
            else
                cv.put("joined", 0);
            ContentResolver cr = context.getContentResolver();
            Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
            cr.insert(uri, cv);
        }
    }
    
    /**
     * Makes the table mirror the given list: every challenge row, image included, is removed
     * first, then each element is inserted. A null list changes nothing, while an empty list
     * leaves the table empty. Participant rows are not touched.
     */
    public static void  saveChallenges(Context context, Challenges challenges)
    {
        if(challenges!= null)
        {
            wipeChallenges(context);
            // Inserts skip the per-id delete, because the wipe above has already cleared any
            // earlier row for each id.
            for(Challenge c: challenges)
                    saveChallengeWithoutDeletion(context, c);
        }
    }
    
    /**
     * Reads the row for challengeId and maps it back into a Challenge. The caller must know a row
     * exists for the id, since the cursor is read right after moveToFirst without checking its
     * result. myStats is only filled when joined is 1; otherwise it stays as the new Challenge has
     * it.
     */
    public static Challenge loadChallenge(Context context, Integer challengeId)
    {
        Challenge chal= new Challenge();

        Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        
        Cursor c = cr.query(uri, null, "challenge_id=?", new String[]{challengeId.toString()}, null);
        
        int iId = c.getColumnIndex("challenge_id");
        int iName = c.getColumnIndex("name");
        int  iShort= c.getColumnIndex("short_desc");
        int iLong = c.getColumnIndex("long_desc");
        int iGoal = c.getColumnIndex("goal");
        int iUnit = c.getColumnIndex("units");
        int iStart = c.getColumnIndex("start_time");
        int iEnd = c.getColumnIndex("end_time");
        int iProgress= c.getColumnIndex("total_prog");
        int iParticipant = c.getColumnIndex("total_parts");
        int iJoined = c.getColumnIndex("joined");
        int iRank=c.getColumnIndex("my_rank");
        int iWorkout= c.getColumnIndex("my_workouts");
        int iValue=c.getColumnIndex("my_value");
        int iDays = c.getColumnIndex("remaining_days");
        int iHide = c.getColumnIndex("hidden");
        int iRules = c.getColumnIndex("rules_desc");
        int iMode = c.getColumnIndex("workout_credit_mode");
        try
        {
            c.moveToFirst();
            {
                chal.id = c.getInt(iId);
                chal.name=c.getString(iName);
                chal.shortDescription = c.getString(iShort);
                chal.longDescription=c.getString(iLong);
                chal.goal = c.getInt(iGoal);
                chal.unit=c.getString(iUnit);
                chal.startTime = c.getLong(iStart);
                chal.endTime = c.getLong(iEnd);
                chal.totalProgress=c.getLong(iProgress);
                chal.totalParticipants = c.getInt(iParticipant);
                chal.remainingDays= c.getInt(iDays);
                if(c.getInt(iHide)==1)
                    chal.hidden =true;
                else
                    chal.hidden=false;
                chal.rulesDescription=c.getString(iRules);
                int j = c.getInt(iJoined);
                 if(j==1)
                {
                    Stats myStat = new Stats();
                    myStat.value = c.getInt(iValue);
                    myStat.rank = c.getInt(iRank);
                    myStat.workouts = c.getInt(iWorkout);
                    chal.myStats=myStat;
                 }
            }
        }
        finally
        {
            // The cursor is closed in the finally block, so it is released even when a column read
            // throws.
            c.close();
            Log.i(TAG,"Queried Challenge for id " + challengeId.toString() + " "+iMode);
        }
        
        
        return chal;
    }
    
    /**
     * Walks every row of the challenge table in the order the provider returns them, since no sort
     * order is passed. It applies the same column mapping as loadChallenge, and an empty table
     * yields an empty Challenges.
     */
    public static Challenges loadChallenges(Context context)
    {
        Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        
        Cursor c = cr.query(uri, null, null, null, null);
        
        int iId = c.getColumnIndex("challenge_id");
        int iName = c.getColumnIndex("name");
        int  iShort= c.getColumnIndex("short_desc");
        int iLong = c.getColumnIndex("long_desc");
        int iGoal = c.getColumnIndex("goal");
        int iUnit = c.getColumnIndex("units");
        int iStart = c.getColumnIndex("start_time");
        int iEnd = c.getColumnIndex("end_time");
        int iProgress= c.getColumnIndex("total_prog");
        int iParticipant = c.getColumnIndex("total_parts");
        int iJoined = c.getColumnIndex("joined");
        int iRank=c.getColumnIndex("my_rank");
        int iWorkout= c.getColumnIndex("my_workouts");
        int iValue=c.getColumnIndex("my_value");
        int iDays = c.getColumnIndex("remaining_days");
        int iHide = c.getColumnIndex("hidden");
        int iRules = c.getColumnIndex("rules_desc");
        int iMode = c.getColumnIndex("workout_credit_mode");
        try
        {
            Challenges challs= new Challenges();
            c.moveToFirst();
            while(!c.isAfterLast())
            {
                Challenge chal = new Challenge();
                chal.id = c.getInt(iId);
                chal.name=c.getString(iName);
                chal.shortDescription = c.getString(iShort);
                chal.longDescription=c.getString(iLong);
                chal.goal = c.getInt(iGoal);
                chal.unit=c.getString(iUnit);
                chal.startTime = c.getLong(iStart);
                chal.endTime = c.getLong(iEnd);
                chal.totalProgress=c.getLong(iProgress);
                chal.totalParticipants = c.getInt(iParticipant);
                chal.remainingDays= c.getInt(iDays);
                if(c.getInt(iHide)==1)
                    chal.hidden =true;
                else
                    chal.hidden=false;
                chal.rulesDescription=c.getString(iRules);

                int j = c.getInt(iJoined);
                if(j==1)
                {
                    Stats myStat = new Stats();
                    myStat.value = c.getInt(iValue);
                    myStat.rank = c.getInt(iRank);
                    myStat.workouts = c.getInt(iWorkout);
                    chal.myStats=myStat;
                }
                challs.add(chal);
                c.moveToNext();
            }
            return challs;
        }
        finally
        {
            c.close();
            Log.i(TAG,"Queried Challenges" + iMode);
        }
    }
    
    /**
     * Deletes every challenge row, image blobs included, because no selection is given.
     */
    public static void wipeChallenges(Context context)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri = GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        cr.delete(uri, null, null);
    }

    /**
     * Removes only the participant rows whose challenge_id matches. saveParticipants calls it
     * first, so a fresh standings list replaces the old one.
     */
    public static void wipeParticipantsForChallenge(Context context, Integer challengeId)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri = GalaxyProviderMetaData.ParticipantTableMetaData.CONTENT_URI;
        cr.delete(uri, "challenge_id=?", new String[]{challengeId.toString()});
    }
    
    public static void wipeParticipants(Context context)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri = GalaxyProviderMetaData.ParticipantTableMetaData.CONTENT_URI;
        cr.delete(uri, null, null);
    }

    /**
     * Deletes by challenge_id; saveChallenge calls it before inserting the new row.
     */
    public static void deleteChallenge(Context context, Integer challengeId)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        cr.delete(uri, "challenge_id=?", new String[]{challengeId.toString()});
    }
    
    /**
     * Rewrites matching rows in place rather than deleting them, so the image blob survives. Only
     * the listed columns change. hidden, remaining_days, rules_desc and the my_rank, my_workouts
     * and my_value columns keep their stored values, even when joined flips.
     */
    public static void updateChallenge(Context context, Challenge challenge)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        ContentValues cv= new ContentValues();
        cv.put("challenge_id",challenge.id);
        cv.put("name",challenge.name);
        cv.put("short_desc",challenge.shortDescription);
        cv.put("long_desc", challenge.longDescription);
        cv.put("goal", challenge.goal);
        cv.put("units", challenge.unit);
        cv.put("start_time", challenge.startTime);
        cv.put("end_time", challenge.endTime);
        cv.put("total_prog", challenge.totalProgress);
        cv.put("total_parts", challenge.totalParticipants);
        
        if(challenge.myStats!=null)
            cv.put("joined", 1);
        else
            cv.put("joined",0);
        cr.update(uri, cv, "challenge_id=?",new String[]{String.valueOf(challenge.id)});
    }
    
    /**
     * One participant row, keyed by the challenge id passed in rather than by anything on the
     * Stats object.
     */
    private static void saveParticipant(Context context, Stats participant, Integer challengeId)
    {
        ContentValues cv= new ContentValues();
        cv.put("challenge_id",challengeId);
        cv.put("name", participant.name);
        cv.put("rank", participant.rank);
        cv.put("value",participant.value);
        cv.put("workouts", participant.workouts);
        ContentResolver cr = context.getContentResolver();
        Uri uri = GalaxyProviderMetaData.ParticipantTableMetaData.CONTENT_URI;
        cr.insert(uri, cv);
    }
    
    public static void saveParticipants(Context context, Participants participants, Integer challengeId)
    {
//        Wipe the previous records for challengeId and save the Participants
        wipeParticipantsForChallenge(context, challengeId);
        // participants must be non-null. An empty list leaves the challenge with no participant
        // rows after the wipe.
        for(Stats s: participants)
            saveParticipant(context, s, challengeId);

    }
    
    /**
     * Returns the participant rows for one challenge in provider order. With no matching rows the
     * cursor is already past the end after moveToFirst, so an empty Participants comes back.
     */
    public static Participants loadParticipants(Context context, Integer challengeId)
    {
//        Load Particpants based on challengeId
        Participants participants= new Participants();
        
        Uri uri= GalaxyProviderMetaData.ParticipantTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        
        Cursor c = cr.query(uri, null, "challenge_id=?", new String[]{challengeId.toString()}, null);
   
        int iChalId = c.getColumnIndex("challenge_id");
        int iName = c.getColumnIndex("name");
        int  iRank= c.getColumnIndex("rank");
        int iValue = c.getColumnIndex("value");
        int iWorkout=c.getColumnIndex("workouts");
        try
        {
            c.moveToFirst();
            while(!c.isAfterLast())
            {
                Stats participant  = new Stats();
                participant.name=c.getString(iName);
                participant.rank = c.getInt(iRank);
                participant.value=c.getInt(iValue);
                participant.workouts=c.getInt(iWorkout);
                participants.add(participant);
                c.moveToNext();
            }
            return  participants;
        }
        finally
        {
            c.close();
            Log.i(TAG,"Queried Challenges" + iChalId);
        }
    }
    
    /**
     * Stores the raw bytes in the image column of the existing row for challengeId. update inserts
     * nothing, so if the challenge has not been saved yet the image is not kept.
     */
    public static void saveImage(Context context, Integer challengeId, byte[] data)
    {
//       Save the Image based on challengeId
        ContentValues cv= new ContentValues();
        cv.put("image",data);
        Uri uri = GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        ContentResolver cr;
        cr= context.getContentResolver();
        cr.update(uri, cv, "challenge_id=?",new String[]{challengeId.toString()});
    }
    
    /**
     * Returns null when no row matches or the blob is null. BitmapFactory also returns null when
     * the bytes cannot be decoded, so callers must handle null either way.
     */
    public static Bitmap loadImage(Context context, Integer challengeId)
    {
        byte[] photoBytes = null;
        Uri uri= GalaxyProviderMetaData.ChallengeTableMetaData.CONTENT_URI;
        ContentResolver cr;
        cr= context.getContentResolver();
        Cursor c = cr.query(uri, null, "challenge_id=?",new String[]{challengeId.toString()}, null);
        
        int iImage = c.getColumnIndex("image");
        try
        {
            c.moveToFirst();
            if(!c.isAfterLast())
            {
                photoBytes=c.getBlob(iImage);
            }
        }
        finally
        {
            c.close();
            Log.i(TAG,"Queried Image for id " + challengeId.toString());
        }
        if(photoBytes!=null)
            return BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        return null;
    }

    /**
     * Writes the logo bytes to the private file; MODE_PRIVATE replaces earlier contents rather
     * than appending. The stream is closed in its own finally, so a failed write still releases
     * it. Errors are printed and swallowed, so the caller gets no signal of failure.
     */
    public static void saveGenericImage(Context context, byte[] data)
    {
        try
        {
            FileOutputStream outputStream = context.openFileOutput(GENERIC_LOGO_FILENAME, Context.MODE_PRIVATE);
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends a further page of standings without wiping. A participant is inserted only when no
     * row already holds its rank for this challenge. The check runs one query per participant
     * after earlier inserts, so duplicates within the same page are caught too: ranks 21, 22, 22
     * insert rows for 21 and 22 only.
     */
    public static void saveAdditionalParticipants(Context context, Participants participants, Integer challengeId)
    {
        for(Stats s: participants)
        {
            boolean rankExists = doesStatExistForRankAndChallenge(context, s.rank, challengeId);

            if(!rankExists)
            {
                saveParticipant(context, s, challengeId);
            }
        }

    }

    /**
     * True when at least one participant row matches both challenge_id and rank, taken from
     * whether moveToFirst finds a row.
     */
    private static boolean doesStatExistForRankAndChallenge(Context context, Integer rank, Integer challengeId)
    {
        Uri uri= GalaxyProviderMetaData.ParticipantTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(uri, null,  "challenge_id=? AND rank=?",
                new String[]{challengeId.toString(), rank.toString()}, null);

        try
        {
            return c.moveToFirst();
        }
        finally
        {
            c.close();
        }
    }

    /**
     * Reads the file written by saveGenericImage. decodeFile returns null if the file is missing
     * or cannot be decoded as an image.
     */
    public static Bitmap loadGenericImage(Context context)
    {
        return BitmapFactory.decodeFile(context.getFilesDir() + File.separator +GENERIC_LOGO_FILENAME);
    }

    public static void wipeAll(Context context)
    {
        // deleting all Challenges and Participants
        wipeChallenges(context);
        wipeParticipants(context);
    }

}
