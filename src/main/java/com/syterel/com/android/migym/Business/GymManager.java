/*
 * Sits between the app's screens and MasterDAO as one shared instance. It holds the selected gym
 * (through Singleton), a cached gym list, a location and a few screen references, and passes each
 * data request on to the DAO. Most database methods take DatabaseHandler.lockObject, open a SQLite
 * file under Utilities.getDataBasePath, make one DAO call and close the handle again. Three
 * database names are opened here: Utilities.DATABASE_NAME for gym data, GymConstants.CONFIGDB_NAME
 * for membership cards, trial passes and share counts, and GymConstants.ADMIN_NOTIFICATION_DB for
 * notifications. The event filters work only on a Gym's in-memory events and never touch the
 * database.
 */
package com.syterel.com.android.migym.Business;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.DAO.MasterDAO;
import com.syterel.com.android.migym.Data.Info.AdminNotification;
import com.syterel.com.android.migym.Data.Info.BookIt;
import com.syterel.com.android.migym.Data.Info.Contact;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.FreeTrialPass;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.HomeScreenImages;
import com.syterel.com.android.migym.Data.Info.MembershipCard;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GymManager {
	private Gym gym;
	private Activity runningActivity;
	private ArrayList<Contact> contactList;
	/**
	 * Cached gym list, filled through setAllGyms by readAllGyms and updateAllGyms; getAllGyms
	 * treats an empty list as not loaded.
	 */
	private List<Gym> allGyms;
	public boolean[] menuStatusArray;
	public static String packageName = "";

	/**
	 * Shared by the locked methods and reassigned on each open, so it only refers to the right
	 * database while the lock is held. readSelectedGym and readAllGyms, which run inside other
	 * locked methods, and the unlocked methods keep a handle of their own.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Created lazily by getInstance; the constructor is private, so every caller shares this one
	 * instance.
	 */
	private static GymManager gymManager;
	/**
	 * Set only by the constructor, so it keeps the context from the first getInstance call;
	 * contexts passed to later calls are used only for the database-name lookup.
	 */
	private static Context myContext;
	/**
	 * Reassigned from MasterDAO.getInstance at the start of most methods; loadMembershipCardForGym
	 * uses the stored value as is, which the constructor always sets.
	 */
	private static MasterDAO masterDAO;
	/**
	 * Guards only the lazy creation of the instance; database access is serialized on
	 * DatabaseHandler.lockObject instead.
	 */
	private static final Object sLock = new Object();

	/**
	 * Both coordinates stay 0.0 until a caller stores a position, and they are kept only in
	 * memory.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;

	private GymManager(Context context) {
		myContext = context;
		masterDAO = MasterDAO.getInstance(context);
	}

	public static GymManager getInstance(Context context) {

		// Only instance creation is locked; the database-name check below runs on every call,
		// outside the lock.
		synchronized (sLock) {
			if (gymManager == null) {
				gymManager = new GymManager(context);
			}
		}
		// Reloads the name from the "sqlite_db" file whenever the name or the path is still null,
		// not just on the first call.
		if (Utilities.DATABASE_NAME == null
				|| Utilities.getDataBasePath(myContext) == null) {
			readDataBaseNameAndPath(context);
		}
		return gymManager;
	}

	private static void readDataBaseNameAndPath(Context context) {
		// Only the name is stored; the path is never cached here, and callers ask
		// Utilities.getDataBasePath for it each time.
		Utilities.DATABASE_NAME = Utilities.getStringFromFile(context, "sqlite_db");
	}

	public Context getApplicationContext() {
		return myContext;
	}

	public Gym getSelectedGym() {
		// Prefers the in-memory selection. If that is missing or has no name, it reads the gym
		// whose result id is stored in the "resultid" file. The fallback result is not written
		// back to Singleton, so each such call opens the database again.
		Gym gym = Singleton.getInstance().selectedGym;
		if (gym == null || gym.getName()== null) {
			String resultId = Utilities.getStringFromFile(myContext, "resultid");
			gym = readSelectedGym(resultId);
		}
		return gym;
	}

	public List<Gym> readGymsForResultIds(List<String> chainLocationsString) {
		List<Gym> gyms;
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			gyms = masterDAO.readGymsForResultIds(chainLocationsString,db);
			masterDAO.closeDataBase(db);
		}
		return gyms;
	}

	@Deprecated
	public Gym getGym() {
		// Holds a gym on this instance only, separate from the Singleton selection used by
		// getSelectedGym and setSelectedGym.
		return gym;
	}

	public void setGym(Gym _gym) {
		gym = _gym;
	}

	public void setSelectedGym(Gym _gym) {
		Singleton.getInstance().selectedGym = _gym;
	}

	public void setSelectedEvent(Event event) {
		Singleton.getInstance().selectedEvent = event;
	}

	public Event getSelectedEvent() {
		return Singleton.getInstance().selectedEvent;
	}

	public ArrayList<Event> getEventsByCategory(Gym gym, String category) {
		
		ArrayList<Event> catEvents = new ArrayList<Event>();
		// "Others" (trimmed, any case) becomes "", so it selects events with an empty category
		// name. A null category matches nothing, because equalsIgnoreCase(null) is false. Example:
		// with events in "Yoga", "" and "Yoga", the category "others" returns only the middle one.
		if(category!=null)
		{
			if(category.trim().equalsIgnoreCase("Others"))
				category="";
		}
		if(gym.getEvents()!=null)
		{
			for (Event event : gym.getEvents()) {
				// Each event's category name is dereferenced, so every event must have a non-null
				// one.
				if (event.getCategoryName().equalsIgnoreCase(category)) {
					catEvents.add(event);
				}
			}

			return catEvents;
		}
		else {
			return catEvents;
		}
		

	}

	public ArrayList<Event> getEventsBySubcategoryAndCategory(Gym gym,
			String subcategory, String category) {

		// Both names must match ignoring case. The "Others" mapping applies only to subcategory;
		// category is compared exactly as passed.
		ArrayList<Event> catEvents = new ArrayList<Event>();
		// "Others" matches events without a subcategory
		if (subcategory != null) {
			if (subcategory.trim().equalsIgnoreCase("Others"))
				subcategory = "";
		}
		if(gym.getEvents()!=null)
		{
			for (Event event : gym.getEvents()) {
				if (event.getSubcategoryName().equalsIgnoreCase(subcategory)
						&& event.getCategoryName()
						.equalsIgnoreCase(category)) {
					// Reached only when subcategory is "", whether given directly or mapped from
					// "Others". The rename changes the gym's own Event objects, so a later call
					// with "Others" no longer finds them, because their subcategory then reads
					// "Other".
					if (TextUtils.isEmpty(subcategory)) {
						event.setSubcategoryName("Other");
					}
					catEvents.add(event);
				}
			}

			return catEvents;
		}
		else {
			return catEvents;
		}
		

	}

	public ArrayList<Event> getEventsByInstructor(Gym gym, String instructorName) {
		
		ArrayList<Event> catEvents = new ArrayList<Event>();
		if(gym.getEvents()!=null)
		{
			for (Event event : gym.getEvents()) {
				if(instructorName!= null )
				{
					// The mapping runs inside the loop, so it takes effect on the first event and
					// leaves instructorName as "" for all later events. With no events it never
					// runs, and the result is empty anyway.
					if("Others".equalsIgnoreCase(instructorName.trim())){
						instructorName="";						
					}
				}
				if (event.getInstructorName().equalsIgnoreCase(instructorName)) {
					catEvents.add(event);
				}
			}

			return catEvents;
		}
		else {
			return catEvents;
		}
		

	}
	
	public List<String> getSubcategoriesForCategory(Gym gym, String category) {
		List<String> allSubcategories;
		// Collects the subcategory names of the category's events and removes duplicates through a
		// HashSet, so the returned order is unspecified and the comparison is case-sensitive.
		// Example: "Hot", "hot", "Hot" give two entries, and any null names collapse into one null
		// entry.
		ArrayList<Event> categoricalEvents = getEventsByCategory(gym, category);
		if (categoricalEvents != null && categoricalEvents.size() >= 1) {
			allSubcategories = new ArrayList<String>();
			for (Event e : categoricalEvents) {
				allSubcategories.add(e.getSubcategoryName());
			}
			HashSet hs = new HashSet(allSubcategories);
			return new ArrayList<String>(hs);
		}
		return new ArrayList<String>();
	}

	public List<String> getCategories(Gym gym) {
		// Categories come straight from the Gym, not from the event filters in this class.
		return gym.getEventsByActivity();

	}

	public boolean doesCategoryContainSubcategories(Gym gym, String category) {
		// Becomes true as soon as one event in the category has a non-empty subcategory; a
		// category with no events gives false.
		boolean doesContainSubcategory = false;
		ArrayList<Event> events = getEventsByCategory(gym, category);
		String subcat;
		for (Event e : events) {
			subcat = e.getSubcategoryName();
			if (subcat != null && !TextUtils.isEmpty(subcat)) {
				doesContainSubcategory = true;
				break;
			}
		}
		return doesContainSubcategory;
	}

	// Do the DB reading and updating the app data modal

	public List<Gym> readAllGyms() {
		List<Gym> allGymsList;
		// The monitor is reentrant, so getAllGyms can reach this method from inside another locked
		// method. It reads the gyms, then the gym configurations (whose returned map is dropped
		// here), and caches the list through setAllGyms before closing.
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			allGymsList = masterDAO.readAllGyms(db,myContext);
			masterDAO.readGymConfigurations(db);
			GymManager.getInstance(myContext).setAllGyms(allGymsList);
			masterDAO.closeDataBase(db);
		}
		return allGymsList;
	}


	public void updateAllGyms() throws Exception {		
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			Log.d("check","gym2--"+Utilities.getDataBasePath(myContext));
			Log.d("check","gym2--"+Utilities.DATABASE_NAME);
			List<Gym> allGyms = masterDAO.updateAllGyms(db,myContext);
			// Order matters. The fresh list is cached before isSelectedGymExist reads it through
			// getAllGyms, and that call resets the Singleton selection before events are read for
			// it. If the DAO returned an empty list, getAllGyms falls back to readAllGyms, which
			// opens its own handle inside this lock.
			GymManager.getInstance(myContext).setAllGyms(allGyms);
			boolean isSelectedGymExist = isSelectedGymExist(GymManager.getInstance(myContext).getAllGyms());
			// The finally block closes the handle even when the event or configuration read
			// throws; the exception still reaches the caller.
			try {
				// If no gym matched the preference, the selection is now null, and getSelectedGym
				// falls back to readSelectedGym. That nested read uses its own handle, so db still
				// points at the database opened above.
				if (isSelectedGymExist && getSelectedGym() != null) {
					masterDAO.readEventsForGym(getSelectedGym(),db);
				}
				masterDAO.readGymConfigurations(db);
			} finally {
				masterDAO.closeDataBase(db);
			}
		}

	}

	private boolean isSelectedGymExist(List<Gym> gyms) {

		// A stored id of "0" means no selection: it returns false and leaves the selection
		// untouched. Any other id resets the Singleton selection to the gym whose trimmed result
		// id matches ignoring case, or to null when none matches, and still returns true. Example:
		// the preference " 12" selects the gym with result id "12".
		String gymID = Preferences.getSelectedGymIDFromPreference(myContext);
		if (!"0".equalsIgnoreCase(gymID)) {
			Gym selectedGym = null;
			for (Gym gym : gyms) {
				if (gym.getGymResultId().trim()
						.equalsIgnoreCase(gymID.trim())) {
					selectedGym = gym;
					break;
				}
			}
			setSelectedGym(selectedGym);
			return true;
		}
		return false;
	}

	public List<BookIt> readBookitByLocation(Gym gym) {
		synchronized(DatabaseHandler.lockObject){
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			// The result is produced while the lock is held; it is returned only after the handle
			// is closed.
			List<BookIt> bookitdata=masterDAO.readBookitByLocation(gym,db);
			masterDAO.closeDataBase(db);
			return bookitdata;
		}
	}
	public boolean isBookitTableExist(){
		synchronized(DatabaseHandler.lockObject){
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			boolean istableExist=masterDAO.isBookitTableExist(db);
			masterDAO.closeDataBase(db);
			return istableExist;
		}
	}
	public boolean isNotificationTableExist(){
		synchronized(DatabaseHandler.lockObject){
			masterDAO = MasterDAO.getInstance(myContext);
			// The notification methods open GymConstants.ADMIN_NOTIFICATION_DB, not the main gym
			// database.
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			boolean istableExist=masterDAO.isNotificationTableExist(db);
			masterDAO.closeDataBase(db);
			Log.d("isNotificationTableExist", ""+istableExist);
			return istableExist;
		}
	}
	
	public int countOfNotificationData()
	{
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			int retValue=masterDAO.countNotificationData(db);			
			masterDAO.closeDataBase(db);
			return retValue;
		}
	}
	
	public void readPhonesForGym(Gym gym) throws Exception {		
		synchronized (DatabaseHandler.lockObject) {
			
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			// Nothing is returned, so whatever is read reaches callers only through what MasterDAO
			// does with gym; the other void read methods below follow the same pattern.
			masterDAO.readPhonesForGym(gym,db);
			masterDAO.closeDataBase(db);
		}

	}

	public void readPastEventsForGym(Gym gym) throws Exception {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			Log.d("miTag_read events", Utilities.getDataBasePath(myContext) +"  "+ Utilities.DATABASE_NAME);
			masterDAO.readPastEventsForGym(gym,db);
			masterDAO.closeDataBase(db);
		}
	}
	
	public List<String> readInstructorNamesForGyms(List<Gym> gyms) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);	
			Log.d("miTag_read events", Utilities.getDataBasePath(myContext) +"  "+ Utilities.DATABASE_NAME);
			List<String> instructorNames = masterDAO.readInstructorNamesForGyms(gyms,db);
			masterDAO.closeDataBase(db);
			return instructorNames;
		}
	}
	
	public List<String> readClassNamesForGyms(List<Gym> gyms) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);	
			Log.d("miTag_read events", Utilities.getDataBasePath(myContext) +"  "+ Utilities.DATABASE_NAME);
			List<String> classNames = masterDAO.readClassNamesForGyms(gyms,db);
			masterDAO.closeDataBase(db);
			return classNames;
		}
	}

	public List<Event> readEventsForMySchedule() {
		synchronized (DatabaseHandler.lockObject) {
			// Without saved schedule preferences it returns an empty list and never opens the
			// database.
			List<Event> events = new ArrayList<Event>();
			Map<String, String[]> preferenceMap = Preferences
					.getMyScheduleObjects(myContext);
			if (preferenceMap != null) {
				// This array is null if the key is absent, and it is passed to the DAO unchanged.
				String resultIDString[] = preferenceMap.get(Preferences.KEY_MYSCHEDULES_MAP_LOCATIONS);
				masterDAO = MasterDAO.getInstance(myContext);
				db = masterDAO.openDataBase(
						Utilities.getDataBasePath(myContext),
						Utilities.DATABASE_NAME);
				events = masterDAO.readEventsForMySchedule(db,resultIDString);
				masterDAO.closeDataBase(db);
			}
			return events;
		}
	}

	public void readPromotionsForGym(Gym gym) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			masterDAO.readPromotionsForGym(gym,db);
			masterDAO.closeDataBase(db);
		}
	}
	
	public ArrayList<AdminNotification> readNotificationData() {
		synchronized (DatabaseHandler.lockObject) {				
			masterDAO = MasterDAO.getInstance(myContext);
			// Reads every stored admin notification from the notification database and returns the
			// DAO's list unchanged.
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),GymConstants.ADMIN_NOTIFICATION_DB);
			ArrayList<AdminNotification> adminNotifications = masterDAO.readAllAdminNotification(db);
			masterDAO.closeDataBase(db);
			return adminNotifications ;
		}
	}

	public Gym readSelectedGym(String gymId) {
		Gym gym;		
		// Entered from getSelectedGym, sometimes while another locked method already holds the
		// lock and the shared db; the reentrant monitor lets the nested call go ahead.
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			Log.i("check",""+Utilities.DATABASE_NAME);
			gym = masterDAO.readSelectedGym(gymId,db);
			masterDAO.closeDataBase(db);

		}
		return gym;
	}
	
	public void readtFreeTrialPasses(Gym gym) throws Exception {
		synchronized(DatabaseHandler.lockObject) {
			
			masterDAO = MasterDAO.getInstance(myContext);
			// Trial passes live in the configuration database, not in the main gym database.
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			masterDAO.readTrialPassForGym(gym,db);
			masterDAO.closeDataBase(db);
		}
	}
	
	
	public HashMap<String,String> readGymConfiguration()
	{
		HashMap<String,String> chainFeatureMap;
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),Utilities.DATABASE_NAME);
			// Returns the map the DAO builds from the main database; readAllGyms and updateAllGyms
			// make the same DAO call but drop its result.
			chainFeatureMap=masterDAO.readGymConfigurations(db);
			masterDAO.closeDataBase(db);
		}
		return chainFeatureMap;
	}

	public void readEventsForGym(Gym gym) throws Exception {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), Utilities.DATABASE_NAME);
			Log.d("miTag_read events", Utilities.getDataBasePath(myContext) +"  "+ Utilities.DATABASE_NAME);
			// Closes the handle in finally, so it is released even when reading throws; the
			// exception then reaches the caller.
			try {
				masterDAO.readEventsForGym(gym,db);
			} finally {
				masterDAO.closeDataBase(db);
			}
		}
	}

	public void readNextEventForGym(Gym gym) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			// Fetches the gym's next event from the main database, using the same open, call and
			// close sequence as the other read methods.
			masterDAO.readNextEventForGym(gym,db);
			masterDAO.closeDataBase(db);
		}
	}

	public void readNextMyScheduleEventForGym(Gym gym) {
		synchronized (DatabaseHandler.lockObject) {
			Map<String, String[]> preferenceMap = Preferences
					.getMyScheduleObjects(myContext);
			// Opens the database only when schedule preferences exist; the saved location ids go
			// to the DAO together with gym.
			if (preferenceMap != null) {
				masterDAO = MasterDAO.getInstance(myContext);
				db = masterDAO.openDataBase(
						Utilities.getDataBasePath(myContext),
						Utilities.DATABASE_NAME);
				String gymResultID[]=null;
				if(preferenceMap!=null)
				{
					gymResultID = preferenceMap.get(Preferences.KEY_MYSCHEDULES_MAP_LOCATIONS);
				}
				masterDAO.readNextMyScheduleEventForGym(gym,gymResultID,db);
				masterDAO.closeDataBase(db);
			}
		}
	}

	public void loadMembershipCardForGym(Gym gym) {

		synchronized (DatabaseHandler.lockObject) {	
			// Uses the stored masterDAO without refreshing it first. Callers such as
			// isBarcodeAlreadyExist read gym.getMembershipCards() after this call.
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			masterDAO.readMembershipCardsForGym(gym,db);
			masterDAO.closeDataBase(db);
		}		
	}

	public int countOfMembershipCards() {
		synchronized (DatabaseHandler.lockObject) {	
			masterDAO = MasterDAO.getInstance(myContext);				
				db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			// Counts the cards of the current selection. getSelectedGym may open the main database
			// nested inside this lock while db holds the configuration database.
			int retValue=masterDAO.countOfMembershipCards(getSelectedGym(),db);			
			masterDAO.closeDataBase(db);
			return retValue;
		}
	}
	
	public int countOfGym() {
		synchronized (DatabaseHandler.lockObject) {	
			masterDAO = MasterDAO.getInstance(myContext);				
				db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			// Counts gyms in the main database, not in the cached list.
			int retValue=masterDAO.countGym(db);			
			masterDAO.closeDataBase(db);
			return retValue;
		}
	}


	public void insertMembershipCard(Gym gym,String memberShipCard,byte[] memberShipByte,String memberShipName) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			// The card number, image bytes and name go straight to the DAO with no checks here;
			// isBarcodeAlreadyExist reports whether the number is already stored.
			masterDAO.insertMembershipCardDetails(gym,db, memberShipCard,memberShipByte,memberShipName);
			masterDAO.closeDataBase(db);
		}
	}
	
	public void insertFreePassData(FreeTrialPass freePass) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			// Free trial passes are written to the configuration database.
			masterDAO.insertFreePassDetails(freePass, db);
			masterDAO.closeDataBase(db);
		}
	}	
	
	public void insertNotificationList(ArrayList<AdminNotification> adminNotifications) {
		synchronized (DatabaseHandler.lockObject) {
			Log.d("NOTIFICATION", "INSERT NOTIFICATIONLIST");
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			// Passes the whole list to the DAO in one call under one open handle.
			masterDAO.insertAdminNotificationList(adminNotifications,db );
			masterDAO.closeDataBase(db);
		}
	}	
	
	public void insertNotification(AdminNotification adminNotification) {
		synchronized (DatabaseHandler.lockObject) {
			Log.d("NOTIFICATION", "INSERT NOTIFICATIONLIST");
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			masterDAO.insertNotification(adminNotification,db );
			masterDAO.closeDataBase(db);
		}
	}
	
	public void deleteTwoDaysBeforeNotification(Long twoDaysAgoDate) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			// The cutoff is whatever Long the caller passes; no date arithmetic happens here.
			masterDAO.deleteTwoDaysBeforeNotification(db,twoDaysAgoDate );
			masterDAO.closeDataBase(db);
		}
	}	
	
	public void deleteMembershipCard(Gym gym, String memberShipCard) {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			// Removes the card matching memberShipCard for this gym from the configuration
			// database.
			masterDAO.deleteMembershipCard(gym,db, memberShipCard);
			masterDAO.closeDataBase(db);
		}	
	}

	public void deleteNotificationTable() {
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.ADMIN_NOTIFICATION_DB);
			// Acts on the notification database, not the main one.
			masterDAO.deleteNotificationTable(db);
			masterDAO.closeDataBase(db);
		}	
	}
	

	/**
	 * Unlike most methods here, this one and the three after it run without
	 * DatabaseHandler.lockObject, so they do not use the shared db field.
	 */
	public boolean isMemberShipTableExist() {
		masterDAO = MasterDAO.getInstance(myContext);
		SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
				GymConstants.CONFIGDB_NAME);
		boolean exist=masterDAO.memberShipTableExist(db);
		masterDAO.closeDataBase(db);

		return exist;
	}

	public void copyNotificationDB(String dataBasePath,String dataBaseName) {
		masterDAO=MasterDAO.getInstance(myContext);
		// Runs without the lock and passes the path and name through to the DAO.
		masterDAO.copyNotificationDB(dataBasePath,dataBaseName);		
	}

	public Boolean isNameColumnExistInMemberShipTable() {
		masterDAO = MasterDAO.getInstance(myContext);
		SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
				GymConstants.CONFIGDB_NAME);
		// The primitive result is boxed on return, so this Boolean is never null.
		boolean exist=masterDAO.isNameColumnExistInMemberShipTable(db);
		masterDAO.closeDataBase(db);
		return exist;
	}

	public void createNameColumn() {
		masterDAO = MasterDAO.getInstance(myContext);
		// Opens the configuration database without the lock, like the two checks above.
		SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
				GymConstants.CONFIGDB_NAME);
		masterDAO.createNameColumn(db);
		masterDAO.closeDataBase(db);
	}

	

	public void setSelectedGymAndRead(Gym gym) {
		synchronized (DatabaseHandler.lockObject) {
			try {
				// The selection is stored before the read, so it stays in place even if the read
				// fails.
				Singleton.getInstance().selectedGym = gym;
				// This local variable shadows the static field inside the try block; the catch
				// block uses the static one.
				MasterDAO masterDAO = MasterDAO.getInstance(myContext);
				db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
						Utilities.DATABASE_NAME);
				masterDAO.readEventsForGym(gym,db);
				masterDAO.closeDataBase(db);
			}
			catch(Exception e)
			{
				// Failures are logged to Crashlytics and swallowed, and the handle is closed here,
				// so callers never see an exception.
				Crashlytics.log(Log.ERROR," GymManager setSelectedGymAndRead", e.getMessage());
				masterDAO.closeDataBase(db);
			}
		}
	}

	
	public void createShareCountTable() {
		synchronized (DatabaseHandler.lockObject) {
			Log.d("createNotificationTable", "createNotificationTable");
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					GymConstants.CONFIGDB_NAME);
			// The share-count table is created in the configuration database.
			masterDAO.creatShareCountTable(db);
			masterDAO.closeDataBase(db);
		}
	}
	
	public boolean isBarcodeAlreadyExist(String memberShipCode,Gym gym) {
		// Returns false at once when the membership table is missing, before any cards are loaded.
		if(isMemberShipTableExist())
		{
			List<String> memebershipCardList = new ArrayList<String>();
			List<MembershipCard> membershipCards = new ArrayList<MembershipCard>();
			loadMembershipCardForGym(gym);
			membershipCards = gym.getMembershipCards();
			for (MembershipCard memCard : membershipCards) {
				memebershipCardList.add(memCard.getMembershipNumber());
			}
			// An exact, case-sensitive match through List.contains; for example, a stored "A12"
			// does not match "a12".
			if(memebershipCardList.contains(memberShipCode))
				return true;
		}
		return false;		
	}

	public List<HomeScreenImages> readHomeScreenImages() {
		List<HomeScreenImages> homeScreenImagesList;
		synchronized (DatabaseHandler.lockObject) {
			masterDAO = MasterDAO.getInstance(myContext);
			db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext),
					Utilities.DATABASE_NAME);
			// Image records come from the main database, under the same lock as the other reads.
			homeScreenImagesList = masterDAO.readHomeScreenImages(db);
			masterDAO.closeDataBase(db);
		}
		return homeScreenImagesList;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Activity getRunningActivity() {
		return runningActivity;
	}

	public void setRunningActivity(Activity runningActivity) {
		this.runningActivity = runningActivity;
	}
	
	public ArrayList<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(ArrayList<Contact> contactList) {
		this.contactList = contactList;
	}

	public List<Gym> getAllGyms() {
		// An empty cached list counts as not loaded, so while the database has no gyms every call
		// reads it again through readAllGyms, which also re-caches the list.
		if (allGyms != null && allGyms.size() > 0) {
			return  allGyms;
		 } else {
			 return GymManager.getInstance(myContext).readAllGyms();
		 } 
	}

	public void setAllGyms(List<Gym> allGyms) {
		// Stores the reference as given, so later changes to that list show up in getAllGyms.
		this.allGyms = allGyms;
	}

}
