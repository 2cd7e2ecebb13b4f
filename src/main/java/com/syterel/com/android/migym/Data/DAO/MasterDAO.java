/*
 * Gathers the per-table SQL DAOs behind one process-wide object that callers reach through
 * getInstance. Most methods take an open SQLiteDatabase from the caller and hand it to one table's
 * DAO. They then either return the rows or store them on the given Gym. Several readers throw a
 * plain Exception when their table gives back no rows, so callers must catch it, while postReadGym
 * logs failures to Crashlytics and carries on. The share-count helpers work on a count keyed by
 * gym result id, inserting for a count of 1 and updating otherwise.
 */
package com.syterel.com.android.migym.Data.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.DAO.SQL.AbstractSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.BookItSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.EventSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.FreeTrialPassSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.GymConfigSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.GymSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.HomeScreenImagesSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.MembershipCardSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.NotificationSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.PhoneSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.PromotionsSqlDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.ShareCountSqlDAO;
import com.syterel.com.android.migym.Data.Info.AdminNotification;
import com.syterel.com.android.migym.Data.Info.BookIt;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.FreeTrialPass;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.Data.Info.HomeScreenImages;
import com.syterel.com.android.migym.Data.Info.MembershipCard;
import com.syterel.com.android.migym.Data.Info.Phone;
import com.syterel.com.android.migym.Data.Info.Promotion;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends AbstractSqlDAO, whose copyNotificationDB is overridden near the end to forward to the
 * notification DAO.
 */
public class MasterDAO extends AbstractSqlDAO {
    // Sql DAO's
    private BookItSqlDAO bookItDAO;
    private GymConfigSqlDAO gymConfigSqlDAO;
    private PromotionsSqlDAO promotionsSqlDAO;
    private EventSqlDAO eventSqlDAO;
    private FreeTrialPassSqlDAO freeTrialPassSqlDAO;
    private PhoneSqlDAO phoneSqlDAO;
    private GymSqlDAO gymSqlDAO;
    private MembershipCardSqlDAO membershipCardSqlDAO;
    private NotificationSqlDAO notificationSqlDAO;
    /**
     * Single shared instance, created lazily by getInstance; the first caller's Context is the one
     * passed to every wrapped DAO.
     */
    private static MasterDAO masterDAO;
    /**
     * Held in a static field but assigned by the constructor, so each new MasterDAO replaces the
     * share-count DAO that every instance reads; the same holds for the home-screen images DAO
     * below.
     */
    private static ShareCountSqlDAO shareCountSqlDAO;
    private static HomeScreenImagesSqlDAO homeScreenImagesSqlDAO;

    /**
     * Builds one DAO per table from the same Context. The constructor is public and makes a fresh
     * set on each call, so getInstance is the path that shares one set.
     */
    public MasterDAO(Context context) {
        super(context);
        this.bookItDAO = new BookItSqlDAO(context);
        this.gymConfigSqlDAO = new GymConfigSqlDAO(context);
        this.promotionsSqlDAO = new PromotionsSqlDAO(context);
        this.eventSqlDAO = new EventSqlDAO(context);
        this.freeTrialPassSqlDAO = new FreeTrialPassSqlDAO(context);
        this.phoneSqlDAO = new PhoneSqlDAO(context);
        this.gymSqlDAO = new GymSqlDAO(context);
        this.membershipCardSqlDAO = new MembershipCardSqlDAO(context);
        this.notificationSqlDAO = new NotificationSqlDAO(context);
        this.shareCountSqlDAO = new ShareCountSqlDAO(context);
        this.homeScreenImagesSqlDAO = new HomeScreenImagesSqlDAO(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their Context argument and return the stored object.
     */
    public synchronized static MasterDAO getInstance(Context context) {
        if (masterDAO == null) {
            masterDAO = new MasterDAO(context);
        }
        return masterDAO;
    }

    public HashMap<String, String> readGymConfigurations(SQLiteDatabase db) {
        return gymConfigSqlDAO.readAllGymConfig(db);
    }

    /**
     * Attaches the gym's phone numbers only when at least one row exists, leaving the gym's
     * current list untouched on an empty result. Any exception is logged and swallowed, so batch
     * reads such as readGyms keep going.
     */
    public void postReadGym(Gym gym, SQLiteDatabase db) {
        try {
            List<Phone> phones = this.phoneSqlDAO.readPhonesForGym(gym, db);
            if (phones.size() > 0) {
                gym.setPhones(phones);
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "Exception MasterDAO postReadGym", e.getMessage());
        }
    }

    public void resetTrialPass(Gym mSelectedGym, SQLiteDatabase db) {
        freeTrialPassSqlDAO.removeAllFreeTrialPassesForGym(mSelectedGym, db);
    }

    /**
     * Enriches each gym in place and returns the very list it was given, so the argument and the
     * result are the same object.
     */
    public List<Gym> readGyms(List<Gym> gyms, SQLiteDatabase db) {
        for (int i = 0; i < gyms.size(); i++) {
            postReadGym(gyms.get(i), db);
        }
        return gyms;
    }

    /**
     * The lookup by coordinates is made without the database handle; db is used only for the phone
     * enrichment of each gym found.
     */
    public List<Gym> readGymsByLatandLong(String latitude, String longitude, SQLiteDatabase db) {
        return readGyms(gymSqlDAO.readGymsByLatandLong(latitude, longitude), db);
    }

    /**
     * Both the upcoming list and the full list must be non-empty, otherwise nothing is set on the
     * gym and the caller gets an Exception. The category and instructor lists are built from
     * getEvents, so they must run after setEvents.
     */
    public void readEventsForGym(Gym gym, SQLiteDatabase db) throws Exception {
        List<Event> events = eventSqlDAO.readEventsForGym(gym, db);
        List<Event> allEvents = eventSqlDAO.readAllEventsForGym(gym, db);
        if (events.size() > 0 && allEvents.size() > 0) {
            gym.setEvents(events);
            gym.setAllEvents(allEvents);
            setCategoryNames(gym);
            setInstructorNames(gym);
        } else {
            throw new Exception("Events are empty.");
        }
    }

    public void readNextEventForGym(Gym gym, SQLiteDatabase db) {
        Event nextEvent = eventSqlDAO.readNextEventForGym(gym, db);
        gym.setNextEvent(nextEvent);
    }

    /**
     * The event is chosen across the gyms resolved from resultIds; the gym argument only receives
     * the result.
     */
    public void readNextMyScheduleEventForGym(Gym gym, String[] resultIds, SQLiteDatabase db) {
        List<Gym> gyms = gymSqlDAO.readGymsForResultIds(resultIds, db);
        Event nextEvent = eventSqlDAO.readNextMyScheduleEventForGym(gyms, db);
        gym.setNextMyScheduleEvent(nextEvent);
    }

    /**
     * An empty result leaves the gym's past events unchanged and throws instead.
     */
    public void readPastEventsForGym(Gym gym, SQLiteDatabase db) throws Exception {
        List<Event> events = eventSqlDAO.readPastEventsForGym(gym, db);
        if (events.size() > 0) {
            gym.setPastEvents(events);
        } else {
            throw new Exception("Empty events.");
        }
    }

    public List<String> readInstructorNamesForGyms(List<Gym> gyms, SQLiteDatabase db) {
        return eventSqlDAO.readInstructorNamesForGyms(gyms, db);
    }

    public List<HomeScreenImages> readHomeScreenImages(SQLiteDatabase db) {
        return homeScreenImagesSqlDAO.readHomeScreenImages(db);
    }

    public List<String> readClassNamesForGyms(List<Gym> gyms, SQLiteDatabase db) {
        return eventSqlDAO.readEventNamesForGyms(gyms, db);
    }

    /**
     * Resolves the result ids to Gym objects first, since the event DAO queries by gyms rather
     * than ids.
     */
    public List<Event> readEventsForMySchedule(SQLiteDatabase db, String[] resultIds) {
        List<Gym> gyms = gymSqlDAO.readGymsForResultIds(resultIds, db);
        return eventSqlDAO.readEventsForMySchedule(db, gyms, false);
    }

    public boolean doesEventWithSubcategoryExistForCategory(SQLiteDatabase db, String category, String gymResultId) {
        return eventSqlDAO.doesEventWithSubcategoryExistForCategory(db, category, gymResultId);
    }

    /**
     * Example: categories Yoga, blank, Spin, Yoga give [Others, Spin, Yoga]. Blanks become Others,
     * the LinkedHashSet drops repeats, and Collections.sort orders the rest by case-sensitive
     * natural String order.
     */
    private void setCategoryNames(Gym gym) {
        ArrayList<String> catNames = new ArrayList<String>();
        for (Event event : gym.getEvents()) {
            String catName = event.getCategoryName();
            if (catName == null || TextUtils.isEmpty(catName)) catName = "Others";
            catNames.add(catName);
        }
        Set<String> uniqSet = new LinkedHashSet<String>(catNames);
        catNames = new ArrayList<String>(uniqSet);
        Collections.sort(catNames);
        gym.setEventsByActivity(catNames);
    }

    /**
     * Same steps as setCategoryNames, applied to instructor names and stored as the by-instructor
     * list.
     */
    private void setInstructorNames(Gym gym) {
        ArrayList<String> catNames = new ArrayList<String>();
        for (Event event : gym.getEvents()) {
            String val = event.getInstructorName();
            if (val == null || TextUtils.isEmpty(val)) val = "Others";
            catNames.add(val);
        }
        Set<String> uniqSet = new LinkedHashSet<String>(catNames);
        catNames = new ArrayList<String>(uniqSet);
        Collections.sort(catNames);
        gym.setEventsByInstructor(catNames);
    }

    /**
     * Unlike postReadGym, an empty result here raises an Exception instead of being ignored.
     */
    public void readPhonesForGym(Gym gym, SQLiteDatabase db) throws Exception {
        List<Phone> phones = phoneSqlDAO.readPhonesForGym(gym, db);
        if (phones.size() > 0) {
            gym.setPhones(phones);
        } else {
            throw new Exception("Empty phone numbers.");
        }
    }

    /**
     * Stores whatever the DAO returns, with no empty check, so a gym can end up with an empty
     * promotions list.
     */
    public void readPromotionsForGym(Gym gym, SQLiteDatabase db) {
        List<Promotion> promotions = promotionsSqlDAO.readPromotionForGym(gym, db);
        gym.setPromotions(promotions);
    }

    public List<String> readPromotionTextsForGym(Gym gym, SQLiteDatabase db) {
        return promotionsSqlDAO.readPromotionTextsForGym(gym, db);
    }

    public Gym readSelectedGym(String resultId, SQLiteDatabase db) {
        return gymSqlDAO.readSelectedGym(resultId, db);
    }

    public List<Gym> readGymsForResultIds(List<String> resultIds, SQLiteDatabase db) {
        return gymSqlDAO.readGymsForResultIds(resultIds, db);
    }

    public boolean memberShipTableExist(SQLiteDatabase db) {
        return membershipCardSqlDAO.isMembershipTableExist(db);
    }

    public void readMembershipCardsForGym(Gym gym, SQLiteDatabase db) {
        List<MembershipCard> membershipCards = membershipCardSqlDAO.readMembershipCardForGym(gym, db);
        gym.setMembershipCards(membershipCards);
    }

    /**
     * Stores the rows on the gym and also returns them to the caller.
     */
    public List<BookIt> readBookitByLocation(Gym gym, SQLiteDatabase db) {
        List<BookIt> bookitData = bookItDAO.readBookItBasedOnLocation(gym, db);
        gym.setBookitdata(bookitData);
        return bookitData;
    }

    public boolean isBookitTableExist(SQLiteDatabase db) {
        return bookItDAO.isBookitExist(db);
    }

    public boolean isNotificationTableExist(SQLiteDatabase db) {
        return notificationSqlDAO.isNotificationExist(db);
    }

    public void creatNotificationTable(SQLiteDatabase db) {
        notificationSqlDAO.createNotification(db);
    }

    /**
     * Sets the single-gym flag on the GymConfig singleton when exactly GymConstants.ONE gym comes
     * back. This method only ever sets it to true, so a later read with more gyms leaves the flag
     * as it was.
     */
    public List<Gym> readAllGyms(SQLiteDatabase db, Context myContext) {
        List<Gym> gyms = gymSqlDAO.readAllGyms(db);
        if (gyms != null && gyms.size() == GymConstants.ONE) {
            GymConfig.getInstance().setOnlyOneGym(true);
        }
        return gyms;
    }

    public Gym readFavoriteGym(SQLiteDatabase db, Context myContext, int resultId) {
        return gymSqlDAO.readFavoriteGym(db, resultId);
    }

    /**
     * Re-reads every gym with the same single-gym check as readAllGyms.
     */
    public List<Gym> updateAllGyms(SQLiteDatabase db, Context myContext) {
        return readAllGyms(db, myContext);
    }

    /**
     * Throws only when gym or the DAO's list is null; an empty list is stored on the gym like any
     * other.
     */
    public void readTrialPassForGym(Gym gym, SQLiteDatabase db) throws Exception {
        List<FreeTrialPass> trialPassArray = new ArrayList<FreeTrialPass>();
        trialPassArray = freeTrialPassSqlDAO.readFreeTrailPassForGym(gym, db);
        if (gym != null && trialPassArray != null) {
            gym.setFreeTrialPasses(trialPassArray);
        } else {
            throw new Exception("Empty Free trial pass array.");
        }
    }

    public ArrayList<AdminNotification> readAllAdminNotification(SQLiteDatabase db) {
        return notificationSqlDAO.readAllAdminNotification(db);

    }

    public int countOfTrialPassTableRows(Gym gym, SQLiteDatabase db) {
        int count = freeTrialPassSqlDAO.countOfRowsInFreeTrialPassTable(gym, db);
        return count;
    }

    public int countOfMembershipCards(Gym gym, SQLiteDatabase db) {
        return membershipCardSqlDAO.countOfMembershipCards(gym, db);
    }

    public void insertMembershipCardDetails(Gym gym, SQLiteDatabase db, String barcode, byte[] image, String name) {
        membershipCardSqlDAO.insertMembershipCards(gym, db, barcode, name);
    }

    public void insertFreePassDetails(FreeTrialPass freeTrialPass, SQLiteDatabase db) {
        freeTrialPassSqlDAO.insertFreePassData(freeTrialPass, db);
    }

    public void insertAdminNotification(AdminNotification adminNotification, SQLiteDatabase db) {
        Log.d("MasterDAO NOTIFICATION", " INSERT NOTIFICATION");
        notificationSqlDAO.insertAdminNotification(adminNotification, db);
    }

    public void insertAdminNotificationList(ArrayList<AdminNotification> adminNotificationList, SQLiteDatabase db) {
        Log.d("MasterDAO NOTIFICATION", " INSERT NOTIFICATION");
        notificationSqlDAO.insertAdminNotificationList(adminNotificationList, db);
    }


    /**
     * Same call as insertAdminNotification.
     */
    public void insertNotification(AdminNotification adminNotification, SQLiteDatabase db) {
        Log.d("MasterDAO NOTIFICATION", " INSERT NOTIFICATION");
        notificationSqlDAO.insertAdminNotification(adminNotification, db);
    }

    public void deleteMembershipCard(Gym gym, SQLiteDatabase db, String membershipCard) {
        membershipCardSqlDAO.deleteMembershipCard(gym, db, membershipCard);
    }

    public void deleteNotificationTable(SQLiteDatabase db) {
        notificationSqlDAO.deleteNotificationTable(db);
    }

    /**
     * The date is passed through unchanged; which rows count as old is decided by the notification
     * DAO.
     */
    public void deleteTwoDaysBeforeNotification(SQLiteDatabase db, Long date) {
        notificationSqlDAO.deleteTwoDaysBeforeNotification(db, date);
    }

    public int countGym(SQLiteDatabase db) {
        return gymSqlDAO.countGyms(db);
    }

    public int countNotificationData(SQLiteDatabase db) {
        return notificationSqlDAO.countNotificationData(db);
    }

    /**
     * Unlike the overload that takes a Context, this one also attaches phones through postReadGym
     * before returning.
     */
    public Gym readFavoriteGym(SQLiteDatabase db, int resultId) {
        Gym gym = gymSqlDAO.readFavoriteGym(db, resultId);
        postReadGym(gym, db);
        return gym;
    }

    /**
     * Deletes the named card, the same call as deleteMembershipCard.
     */
    public void resetMembershipCards(Gym gym, SQLiteDatabase db, String membershipCard) {
        membershipCardSqlDAO.deleteMembershipCard(gym, db, membershipCard);
    }


    @Override
    public void copyNotificationDB(String dataBasePath, String dataBaseName) {
        notificationSqlDAO.copyNotificationDataBase(dataBasePath, dataBaseName);
    }

    public boolean isNameColumnExistInMemberShipTable(SQLiteDatabase db) {
        return membershipCardSqlDAO.isNameColumnExist(db);
    }

    public void createNameColumn(SQLiteDatabase db) {
        membershipCardSqlDAO.addNameColumn(db);
    }

    /**
     * Returns 0 for a gym with no stored record instead of asking the DAO for its count.
     */
    public int getShareCount(SQLiteDatabase database, String gymResultId) {
        if (shareCountSqlDAO.recordExist(gymResultId, database))
            return shareCountSqlDAO.getShareCount(database, gymResultId);
        else
            return 0;
    }

    /**
     * Checks first, so the create call runs only when the table is missing.
     */
    public void creatShareCountTable(SQLiteDatabase database) {
        if (!shareCountSqlDAO.isTableExist(database))
            shareCountSqlDAO.createTableIfNotExist(database);
    }

    /**
     * A count of 1 inserts a new record, and any other value, including 0, updates the existing
     * one. A caller that starts from getShareCount's 0 and adds one therefore gets an insert on
     * the first share and updates after that.
     */
    public void insertShareData(SQLiteDatabase database, String gymResultId, int count) {
        if (count == 1)
            shareCountSqlDAO.insertShareData(gymResultId, database, count);
        else
            shareCountSqlDAO.updateShareCount(gymResultId, database, count);
    }

    /**
     * Updates directly, without the insert branch or an existence check.
     */
    public void updateShareCount(SQLiteDatabase database, String gymResultId, int count) {
        shareCountSqlDAO.updateShareCount(gymResultId, database, count);
    }

}
