/*
 * Represents one gym: contact and location details, pricing, feature flags, and its lists of
 * events, passes and bookings. Nearly all members are plain accessors. The logic lives in
 * setUnitOfMeasure, which restricts the unit, in getFullAddress, which joins the address parts,
 * and in serialize and create, which round-trip the whole object graph as JSON through Gson. The
 * Jackson annotations only affect mapping done with Jackson. Gson ignores them, so serialize and
 * create use the key gymResultId and include promotions.
 */
package com.syterel.com.android.migym.Data.Info;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Gym implements Serializable {

	/**
	 * A fixed serial version keeps serialized gyms readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = -4829945728614171365L;
	private List<MembershipCard> membershipCards;

	/**
	 * Under Jackson this field maps to the JSON key resultId. Under Gson it uses its own name.
	 */
	@JsonProperty("resultId")
	private String gymResultId;
	private String hours;

	/**
	 * This flag is public and also reachable through isYoutube and setYoutube, so writes from
	 * either path change the same value.
	 */
	public boolean youtube;
	private String youtubeUrl;

	private String name;
	private String shortName;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String websiteUrl;
	private String twitterUrl;
	private String faccbookUrl;
	private String favorite;
	private String phone;
	private String barcodetype;
	private String termsAndConditions;
	private String feedback;
	private String email;
	private String trialPassEmailAddress;
	private String feedbackEmailAddress;
	private long passValidInterval;
	private List<Event> events;
	private List<Event> allEvents;
	private ArrayList<String> eventsByActivity;
	private ArrayList<String> eventsByInstructor;
	/**
	 * Boxed and initialised to null, so an unset distance stays apart from a real distance of
	 * zero.
	 */
	private Double distance = null;
	private String longitude;
	private String latitude;
	/**
	 * These lists are typed as ArrayList rather than List, so callers must pass that concrete
	 * type.
	 */
	public ArrayList<String> getEventsByInstructor() {
		return eventsByInstructor;
	}

	public void setEventsByInstructor(ArrayList<String> eventsByInstructor) {
		this.eventsByInstructor = eventsByInstructor;
	}

	/**
	 * nextEvent and nextMyScheduleEvent are stored only through their setters and are not computed
	 * from the event lists.
	 */
	private Event nextEvent;
	private Event nextMyScheduleEvent;
	private float standardGymPassRate;
	private float migymDiscount;
	private String passType;
	private String unitOfMeasure;
	private List<Phone> phones;
	/**
	 * Jackson skips this list, but serialize, which uses Gson, still writes it.
	 */
	@JsonIgnore
	private List<Promotion> promotions;
	private List<FreeTrialPass> freeTrialPasses;
	private List<BookIt> bookitdata;
	private List<Event> pastEvents;

	public List<BookIt> getBookitdata() {
		return bookitdata;
	}

	public void setBookitdata(List<BookIt> bookitdata) {
		this.bookitdata = bookitdata;
	}

	/**
	 * Gson and Jackson call this no-argument constructor when it is present, so field initialisers
	 * such as distance = null also run on deserialized gyms.
	 */
	public Gym() {

	}

	/**
	 * Sets only the id, leaving all other fields at their defaults.
	 */
	public Gym(String gymResultId) {
		this.gymResultId = gymResultId;
	}

	public boolean isYoutube() {
		return youtube;
	}

	public void setYoutube(boolean isYoutube) {
		this.youtube = isYoutube;
	}

	public String getYoutubeUrl() {

		return youtubeUrl;
	}

	public void setYoutubeUrl(String youtubeUrl) {
		this.youtubeUrl = youtubeUrl;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(String gymResultId) {
		this.gymResultId = gymResultId;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it affect
	 * this gym.
	 */
	public List<Promotion> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<Promotion> promos) {
		this.promotions = promos;
	}

	public List<MembershipCard> getMembershipCards() {
		return membershipCards;
	}

	public void setMembershipCards(List<MembershipCard> membershipCards) {
		this.membershipCards = membershipCards;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public List<Event> getEvents() {
		return events;
	}

	public List<Event> getAllEvents() {
		return allEvents;
	}

	/**
	 * allEvents, events and pastEvents are independent lists, and setting one never changes the
	 * others.
	 */
	public void setAllEvents(List<Event> events) {
		this.allEvents = events;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}

	public void setNextEvent(Event next) {
		this.nextEvent = next;
	}

	public Event getNextEvent() {
		return this.nextEvent;
	}

	public void setNextMyScheduleEvent(Event nextMyScheduleEvent) {
		this.nextMyScheduleEvent = nextMyScheduleEvent;
	}

	public Event getNextMyScheduleEvent() {
		return this.nextMyScheduleEvent;
	}

	public ArrayList<String> getEventsByActivity() {
		return eventsByActivity;
	}

	public void setEventsByActivity(ArrayList<String> eventsByActivity) {
		this.eventsByActivity = eventsByActivity;
	}

	public String getTrialPassEmailAddress() {
		return trialPassEmailAddress;
	}

	public void setTrialPassEmailAddress(String trialPassEmailAddress) {
		this.trialPassEmailAddress = trialPassEmailAddress;
	}

	public String getFeedbackEmailAddress() {
		return feedbackEmailAddress;
	}

	public void setFeedbackEmailAddress(String feedbackEmailAddress) {
		this.feedbackEmailAddress = feedbackEmailAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFaccbookUrl() {
		return faccbookUrl;
	}

	public void setFaccbookUrl(String faccbookUrl) {
		this.faccbookUrl = faccbookUrl;
	}

	public String getTwitterUrl() {
		return twitterUrl;
	}

	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public Double getDistance() {
		return this.distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getBarcodetype() {
		return barcodetype;
	}

	public void setBarcodetype(String barcodetype) {
		this.barcodetype = barcodetype;
	}

	public String getTermsAndConditions() {
		return termsAndConditions;
	}

	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public List<FreeTrialPass> getFreeTrialPasses() {
		return freeTrialPasses;
	}

	public void setFreeTrialPasses(List<FreeTrialPass> freeTrialPasses) {
		this.freeTrialPasses = freeTrialPasses;
	}

	public List<Event> getPastEvents() {
		return pastEvents;
	}

	public void setPastEvents(List<Event> pastEvents) {
		this.pastEvents = pastEvents;
	}

	public float getStandardGymPassRate() {
		return standardGymPassRate;
	}

	public void setStandardGymPassRate(float standardGymPassRate) {
		this.standardGymPassRate = standardGymPassRate;
	}

	public float getMigymDiscount() {
		return migymDiscount;
	}

	public void setMigymDiscount(float migymDiscount) {
		this.migymDiscount = migymDiscount;
	}

	public String getPassType() {
		return passType;
	}

	public void setPassType(String passType) {
		this.passType = passType;
	}

	public long getPassValidInterval() {
		return passValidInterval;
	}

	public void setPassValidInterval(long passValidInterval) {
		this.passValidInterval = passValidInterval;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	/**
	 * The unit is kept only when it equals "M" or "K" ignoring case, and its original case is
	 * preserved. Any other value clears it to null, and a null argument throws because
	 * equalsIgnoreCase is called on it. Gson sets fields directly, so a gym built by create skips
	 * this check.
	 */
	public void setUnitOfMeasure(String unit) {

		if (unit.equalsIgnoreCase("M") || unit.equalsIgnoreCase("K")) {
			this.unitOfMeasure = unit;
		} else {
			this.unitOfMeasure = null;
		}
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}



	/**
	 * Declared next to its accessors, and like the other fields it is included in serialize
	 * output.
	 */
	private String checkInInstructions;

	public void setCheckInInstructions(String checkInInstructions) {
		this.checkInInstructions = checkInInstructions;

	}

	public String getCheckInInstructions() {
		return checkInInstructions;
	}

	/**
	 * Address with delimiters
	 *
	 * @param twoLines
	 *            - if true, gives 2 line address , if false returns 1 line
	 * @return the full address of the gym
	 */
	public String getFullAddress(boolean twoLines) {
		// Appends each non-empty part with its separator, then strips the trailing run of commas
		// and whitespace. For example, address "1 Main St", city "Springfield", state "IL" and an
		// empty zip build "1 Main St, Springfield, IL ", which ends as "1 Main St, Springfield,
		// IL". With twoLines and a zip of "62701", the result is "1 Main St\nSpringfield, IL
		// 62701".
		StringBuilder addressStringBuilder = new StringBuilder();
		// append the address

		if (!TextUtils.isEmpty(this.address)) {
			// TextUtils.isEmpty treats null and "" alike, so a missing part adds neither text nor
			// separator.
			addressStringBuilder.append(this.address);

			// The newline is whitespace, so when only the address is present it is also stripped
			// at the end.
			if (twoLines)
			{
				addressStringBuilder.append('\n');
			}
			else
			{
				addressStringBuilder.append(", ");
			}
		}



		// City is always followed by ", " even when state and zip are absent, and the final trim
		// removes that tail.
		if (!TextUtils.isEmpty(this.city)) {
			addressStringBuilder.append(this.city);
			addressStringBuilder.append(", ");
		}
		if (!TextUtils.isEmpty(this.state)) {
			addressStringBuilder.append(this.state);
			addressStringBuilder.append(' ');

		}
		// The zip is the only part with no trailing separator. The final pattern can still remove
		// commas or spaces that end any field's own text.
		if (!TextUtils.isEmpty(this.zip)) {
			addressStringBuilder.append(this.zip);
		}

		// Without a zip, the separator left after the last piece is dropped.
		return addressStringBuilder.toString().replaceAll("[,\\s]+$", "");
	}

	/**
	 * Gson writes every non-static, non-transient field, including private ones and the nested
	 * lists, and ignores the Jackson annotations.
	 */
	public String serialize() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Builds a gym from JSON produced by serialize or any JSON with matching field names. Gson
	 * returns null for null or empty input, and it sets fields directly without calling setters.
	 */
	public static Gym create(String gymObject) {
		Gson gson = new Gson();
		return gson.fromJson(gymObject, Gym.class);
	}

}
