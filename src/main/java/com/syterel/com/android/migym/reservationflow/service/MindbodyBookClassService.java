/*
 * Relays the results of booking a class. bookClass passes the user and event ids to the DAO. When
 * the DAO notifies its observer, the inner handler forwards the MindbodyBookClass to this
 * service's own observers. Callers must add themselves as observers before calling bookClass, or
 * the result reaches no one.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.MindbodyBookClassDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;

import java.util.Observable;
import java.util.Observer;

/**
 *
 * Calls Dao to book particular class
 */
public class MindbodyBookClassService extends Observable {

    private MindbodyBookClassDAO bookClassDAO;
    private MindbodyBookClassServiceHandler bookClassServiceHandler = new MindbodyBookClassServiceHandler();

    public MindbodyBookClassService(Context ctx){

        // assign to instance variable
        bookClassDAO = new MindbodyBookClassDAO(ctx);

        // set observer to update
        if (bookClassDAO.countObservers() > 0) bookClassDAO.deleteObservers();

        bookClassDAO.addObserver(bookClassServiceHandler);

    }

    public void bookClass(String cmsUserId,String cmsEventId){

        bookClassDAO.bookClass(cmsUserId,cmsEventId);
    }


    /**
     *
     * Updates booking class to observers
     */
    class MindbodyBookClassServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            // The cast assumes the DAO always reports a MindbodyBookClass; any other type throws
            // ClassCastException here.
            MindbodyBookClass mindbodyBookClass = (MindbodyBookClass) data;

            // Observable only delivers after setChanged. Observers are never removed in this
            // service, so they also hear every later booking result.
            setChanged();
            notifyObservers(mindbodyBookClass);
            clearChanged();

        }
    }
}
