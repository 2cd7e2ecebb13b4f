/*
 * Fetches the details of one class. getBookingDetails passes the event id to the DAO, and the
 * DAO's result reaches the inner handler. The handler forwards it as a MindbodyBookingDetails to
 * this service's observers and then unregisters them all. Each registration therefore receives
 * exactly one result.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.MindbodyBookingDetailsDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;

import java.util.Observable;
import java.util.Observer;

/**
 *
 * Calls Dao to get details of particular class
 */
public class MindbodyBookingDetailsService extends Observable {

    private MindbodyBookingDetailsDAO mindbodyBookingDetailsDAO;
    private MindbodyBookingDetailsServiceHandler bookingDetailsServiceHandler = new MindbodyBookingDetailsServiceHandler();

    public MindbodyBookingDetailsService(Context ctx) {

        mindbodyBookingDetailsDAO = new MindbodyBookingDetailsDAO(ctx);

        if (mindbodyBookingDetailsDAO.countObservers() > 0) mindbodyBookingDetailsDAO.deleteObservers();

        mindbodyBookingDetailsDAO.addObserver(bookingDetailsServiceHandler);


    }

    public void getBookingDetails(String cmsEventId){

        mindbodyBookingDetailsDAO.getBookingDetails(cmsEventId);

    }

    /**
     *
     * Updates booking details to observers
     */
    class MindbodyBookingDetailsServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            // The cast assumes the DAO reports a MindbodyBookingDetails; any other type throws
            // ClassCastException.
            MindbodyBookingDetails bookingDetails = (MindbodyBookingDetails) data;

            setChanged();
            notifyObservers(bookingDetails);
            clearChanged();
            // Removing the observers makes delivery one-shot. A second getBookingDetails call
            // without adding an observer again produces no callback.
            deleteObservers();


        }

    }
}
