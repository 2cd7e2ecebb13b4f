#!/usr/bin/env python3
"""Builds the made-up club data the app opens from src/main/assets/ (stdlib only).

Writes:
  Config.plist                        read into GymConfig (key = GymConfig method name)
  <DIR>_migym.sqlite.zip              main club DB, one entry <DIR>_migym.sqlite
  MiGymUserConfig.sqlite              MembershipCard + FreeTrialPass (empty)
  AdminNotification.sqlite            Notifications with 2 sample rows

Run: python3 src/main/assets-src/make_assets.py   (output is deterministic)
All names, places, phones and addresses are invented; hosts use the reserved .example TLD.
"""
import datetime
import os
import sqlite3
import struct
import zipfile
import zlib

DIR = "villagehealth"  # GymConfig.cloud_db_directory
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "assets")
FIRST_DAY = datetime.date(2026, 12, 1)  # classes on every day from here ...
LAST_DAY = datetime.date(2027, 3, 31)   # ... through here
BRAND_RGB = (0, 137, 123)
WEB = "https://www.villagehealth.example"

# ---------------------------------------------------------------- schemas
# Event's physical column order is read by GymDataBaseConstants.EventTable ordinal: do not reorder.
MAIN_SCHEMA = """
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE Gym (result_id TEXT, name TEXT, address TEXT, short_name TEXT, barcode_type TEXT,
    city TEXT, email TEXT, facebook_url TEXT, favorite TEXT, feedback_email_address TEXT,
    latitude TEXT, longitude TEXT, state TEXT, terms_and_conditions TEXT, twitter_url TEXT,
    trialPass_email_address TEXT, website_url TEXT, zip TEXT, hours TEXT, youtube_url TEXT,
    checkin_instructions TEXT);
CREATE TABLE Event (start_date TEXT, end_date TEXT, instructor_desc TEXT, instructor_phone TEXT,
    instructor_name TEXT, location TEXT, category TEXT, class_name TEXT, class_description_id TEXT,
    gym_result_id TEXT, reserve_class TEXT, more_info TEXT, cmsEventId TEXT, class_cost TEXT,
    childcare_available INTEGER, bring_a_friend TEXT, instructor_picture_url TEXT,
    location_address TEXT, class_video_url TEXT, subcategory TEXT);
CREATE INDEX idx_event_gym_start ON Event (gym_result_id, start_date);
CREATE TABLE Event_Descriptions (id TEXT, "desc" TEXT, language_code TEXT);
CREATE TABLE phone (gym_result_id TEXT, extension TEXT, phone_number TEXT, department_name TEXT,
    phone_id TEXT);
CREATE TABLE Promotions (promotion_id INTEGER, gym_result_id TEXT, url TEXT, target TEXT,
    global_promotion_id INTEGER, promo_text TEXT, social_share_image_url TEXT);
CREATE TABLE Promotions_Images (url TEXT, image BLOB);
CREATE TABLE BookIt (bookit_id TEXT, gym_result_id TEXT, button_name TEXT, button_email TEXT,
    button_web TEXT, button_phone TEXT);
CREATE TABLE Chain_Features (feature_name TEXT, feature_value TEXT);
CREATE TABLE Home_Screen_Images (id INTEGER, caption TEXT, image BLOB);
"""

CONFIG_SCHEMA = """
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE MembershipCard (gym_result_id TEXT, membership_card_number TEXT, name TEXT);
CREATE TABLE FreeTrialPass (gym_result_id TEXT, nameOfUser TEXT, phoneNumberOfUser TEXT,
    locationOfGym TEXT, emailOfUser TEXT, dateRequestedByUser TEXT);
"""

NOTIFICATION_SCHEMA = """
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE Notifications (message text, date text);
"""

# ---------------------------------------------------------------- data
CHECKIN = "Show your membership card or the barcode in the app at the front desk."
GYMS = [
    # result_id, name, short_name, address, city, state, zip, lat, lng, youtube_url
    ("1001", "Village Health Downtown", "Downtown", "120 Market Street", "Springfield", "IL",
     "62701", "39.8017", "-89.6436", "villagehealthclubs"),
    ("1002", "Village Health Northside", "Northside", "4850 North Grand Avenue", "Springfield",
     "IL", "62702", "39.8312", "-89.6501", ""),
    ("1003", "Village Health Lakeview", "Lakeview", "77 Lakeshore Drive", "Chatham", "IL",
     "62629", "39.6761", "-89.7043", ""),
]
HOURS = "Mon-Fri 5:00 AM - 10:00 PM\nSat 7:00 AM - 8:00 PM\nSun 8:00 AM - 6:00 PM"
TERMS = ("Free trial passes are for first-time local visitors aged 18 or over, one per person, "
         "valid for 7 days from first use. Photo ID required.")

INSTRUCTORS = {  # name: (short bio, phone)
    "Anna Reyes": ("Anna has taught vinyasa and hatha yoga for ten years.", "217-555-0141"),
    "Ben Carter": ("Ben is a certified indoor cycling coach and former racer.", ""),
    "Chloe Nguyen": ("Chloe leads strength and conditioning classes for all levels.", ""),
    "David Okafor": ("David is a boxing coach and personal trainer.", "217-555-0177"),
    "Emma Lindqvist": ("Emma teaches aquatics and reformer pilates.", ""),
    "Frank Moretti": ("Frank brings the party to every dance class.", ""),
}
# key: (class_name, category, subcategory, description id, location, instructor, cost, childcare)
CLASSES = {
    "flow": ("Morning Flow Yoga", "Yoga", "Vinyasa", "1", "Studio A", "Anna Reyes", "0.00", 1),
    "hatha": ("Gentle Hatha", "yoga", "Hatha", "2", "Studio A", "Anna Reyes", "0.00", 0),
    "spin": ("Spin Express", "Cycling", "", "3", "Cycle Studio", "Ben Carter", "0.00", 1),
    "strength": ("Total Body Strength", "Strength", "", "4", "Main Floor", "Chloe Nguyen", "0.00", 1),
    "hiit": ("HIIT 30", "Strength", "Intervals", "5", "Main Floor", "Chloe Nguyen", "0.00", 0),
    "aqua": ("Aqua Fit", "Aquatics", "", "6", "Pool", "Emma Lindqvist", "0.00", 1),
    "pilates": ("Pilates Reformer ($)", "Pilates", "", "7", "Studio B", "Emma Lindqvist", "20.00", 0),
    "boxing": ("Boxing Bootcamp ($)", "Strength", "", "8", "Studio B", "David Okafor", "15.00", 0),
    "intro": ("Open Gym Orientation", "", "", "9", "Front Desk", "", "0.00", 0),
    "zumba": ("Zumba", "Dance", "", "10", "Studio A", "Frank Moretti", "0.00", 1),
}
DESCRIPTIONS = [  # id, desc, language_code
    ("1", "A flowing vinyasa practice linking breath and movement to start your day.", "en"),
    ("1", "Una práctica de vinyasa fluida para empezar el día.", "es"),
    ("2", "Slow, gentle hatha yoga with long holds; good for beginners.", "en"),
    ("3", "Forty-five minutes of climbs, sprints and intervals on the bike.", "en"),
    ("3", "Cuarenta y cinco minutos de subidas y sprints en bicicleta.", "es"),
    ("4", "Full-body strength work with dumbbells, kettlebells and body weight.", "en"),
    ("5", "Thirty minutes of high-intensity intervals. Bring water.", "en"),
    ("6", "Low-impact cardio and toning in the pool.", "en"),
    ("7", "Small-group reformer pilates. Paid class, reserve at the front desk.", "en"),
    ("8", "Bag work, footwork and conditioning drills. Paid class, gloves provided.", "en"),
    ("9", "A staff member shows you around the equipment and answers your questions.", ""),
    ("10", "Latin-inspired dance fitness for every level.", "en"),
]
# per weekday (Mon=0): list of (start HH:MM, minutes, class key); gyms rotate the keys
WEEK = {
    0: [("06:00", 45, "spin"), ("09:30", 60, "flow"), ("12:15", 45, "hiit"), ("17:30", 60, "strength"), ("19:00", 50, "pilates")],
    1: [("06:00", 45, "hiit"), ("10:00", 45, "aqua"), ("12:15", 45, "spin"), ("18:00", 60, "boxing")],
    2: [("06:00", 60, "flow"), ("09:30", 45, "strength"), ("12:15", 45, "aqua"), ("17:30", 45, "spin"), ("19:00", 60, "zumba")],
    3: [("06:00", 45, "spin"), ("10:00", 60, "hatha"), ("12:15", 45, "hiit"), ("18:00", 60, "pilates")],
    4: [("06:00", 45, "strength"), ("09:30", 45, "aqua"), ("12:00", 30, "intro"), ("17:30", 60, "boxing")],
    5: [("08:00", 60, "flow"), ("09:30", 45, "spin"), ("11:00", 60, "zumba")],
    6: [("09:00", 60, "hatha"), ("10:30", 45, "aqua"), ("12:00", 30, "intro")],
}
ROTATE = ["flow", "spin", "hiit", "strength", "aqua", "hatha", "zumba", "pilates", "boxing", "intro"]

PHONES = [  # gym_result_id, extension, phone_number, department_name, phone_id
    ("1001", "", "217-555-0100", "Front Desk", "1"),
    ("1001", "204", "217-555-0101", "Childcare", "2"),
    ("1001", "310", "217-555-0102", "Personal Training", "3"),
    ("1002", "", "217-555-0120", "Front Desk", "1"),
    ("1002", "12", "217-555-0121", "Aquatics", "2"),
    ("1003", "", "217-555-0130", "Front Desk", "1"),
]
PROMO_IMG_1 = WEB + "/promos/new-year.png"
PROMO_IMG_2 = WEB + "/promos/bring-a-friend.png"
PROMO_SHARE = WEB + "/promos/new-year-share.png"
PROMOTIONS = [  # promotion_id, gym, url, target, global_promotion_id, promo_text, share url
    (1, "1001", PROMO_IMG_1, WEB + "/offers/new-year", 501,
     "New Year special: no joining fee through January 31.", PROMO_SHARE),
    (2, "1001", PROMO_IMG_2, WEB + "/offers/bring-a-friend", 502,
     "Bring a friend for free every Friday.", ""),
    (3, "1002", PROMO_IMG_1, WEB + "/offers/new-year", 501,
     "New Year special: no joining fee through January 31.", PROMO_SHARE),
    (4, "1003", PROMO_IMG_2, WEB + "/offers/bring-a-friend", 502,
     "Bring a friend for free every Friday.", ""),
]
BOOKIT = [  # bookit_id, gym, button_name, button_email, button_web, button_phone
    ("1", "1001", "Book a Massage", "spa.downtown@villagehealth.example", WEB + "/book/massage", "217-555-0105"),
    ("2", "1001", "Personal Training", "training@villagehealth.example", WEB + "/book/training", "217-555-0102"),
    ("3", "1002", "Swim Lessons", "aquatics.north@villagehealth.example", WEB + "/book/swim", "217-555-0121"),
    ("4", "1003", "Personal Training", "training@villagehealth.example", WEB + "/book/training", "217-555-0130"),
]
# Chain_Features keys are the GymConstants config keys; booleans are "true"/"false".
CHAIN_FEATURES = [
    ("chain_name", "Village Health Clubs"),
    ("brand_color", str((BRAND_RGB[0] << 16) | (BRAND_RGB[1] << 8) | BRAND_RGB[2])),
    ("brand_text_color_is_white", "true"),
    ("default_screen", "schedules"),
    ("promotion_enabled", "true"),
    ("promotion_name", "Offers"),
    ("barcode_enabled", "true"),
    ("barcode_type", "Code128"),
    ("validate_barcode_enabled", "false"),
    ("youtube_enabled", "true"),
    ("bookit_enabled", "true"),
    ("trial_pass_enabled", "true"),
    ("feedback_enabled", "true"),
    ("feedback_flow_enabled", "true"),
    ("search_by_instructor_enabled", "true"),
    ("gamification_enabled", "true"),
    ("netpulse_one_enabled", "true"),
    ("netpulse_brand_name", DIR),
    ("fitfriends_enabled", "false"),
    ("pubnub_pub_key", ""),
    ("pubnub_sub_key", ""),
    ("admin_notification_enabled", "true"),
    ("sms_email_checkin_enabled", "false"),
    ("checkin_instructions", CHECKIN),
    ("weblink_label", ""),
    ("weblink_target_url", ""),
    ("weblink_image_url", ""),
    ("weblink_menu_image_url", ""),
    ("reciprocal_pass_enabled", "false"),
    ("day_pass_enabled", "false"),
    ("tile_in_market_config", ""),
    ("tile_out_market_config", ""),
    ("tile_out_market_enabled", "false"),
    ("my_schedules_enabled", "true"),
    ("schedule_subcategories_enabled", "true"),
    ("login_flow_enabled_on_download", "false"),
    ("login_type", ""),
    ("booking_type", ""),
    ("childcare_available", "true"),
    ("complimentary_class_enabled", "true"),
    ("myschedule_free_class_filter_enabled", "true"),
    ("toolbar_schedule_home_enabled", "true"),
    ("toolbar_change_location_enabled", "true"),
    ("toolbar_filter_enabled", "true"),
    ("toolbar_jump_to_date_enabled", "true"),
    ("toolbar_free_classes_enabled", "true"),
    ("setting_schedule_home_enabled", "true"),
]
# Config.plist: each key is a one-argument GymConfig method, called with the value.
PLIST = [
    ("cloud_db_directory", DIR),
    ("chain_name", "Village Health Clubs"),
    ("brand_color_red", BRAND_RGB[0]),
    ("brand_color_green", BRAND_RGB[1]),
    ("brand_color_blue", BRAND_RGB[2]),
    ("text_color_is_white", True),
    ("default_screen", "schedules"),
    ("promotion_enabled", True),
    ("promotion_name", "Offers"),
    ("trial_pass_enabled", True),
    ("youtube_enabled", True),
    ("bookit_enabled", True),
    ("fitfriends_enabled", False),
    ("myschedule_enabled", True),
    ("feedback_enabled", True),
    ("feedback_flow_enabled", True),
    ("admin_notification_enabled", True),
    ("search_by_instructor_enabled", True),
    ("gamification_enabled", True),
    ("netpulse_one_enabled", True),
    ("netpulse_brand_name", DIR),
    ("barcode_type", "Code128"),
    ("validate_barcode_enabled", False),
    ("complimentary_class_enabled", True),
    ("login_flow_enabled_on_download", False),
    ("login_type", ""),
    ("booking_type", ""),
    ("pubnub_pub_key", ""),
    ("pubnub_sub_key", ""),
    ("weblink_label", ""),
    ("weblink_image_url", ""),
    ("weblink_target_url", ""),
    ("toolbar_schedule_home_enabled", True),
    ("toolbar_change_location_enabled", True),
    ("toolbar_filter_enabled", True),
    ("toolbar_day_select_enabled", True),
    ("toolbar_free_events_enabled", True),
    ("setting_schedule_home_enabled", True),
    ("flurry_product_key", ""),
    ("link_in_slider_label", ""),
    ("link_in_slider_url", ""),
    ("link_in_slider_image_name", ""),
    ("member_perks_label", ""),
    ("member_perks_url", ""),
    ("member_perks_image_name", ""),
]
NOTIFICATIONS = [  # message, date (epoch ms, as text)
    ("Holiday hours: all clubs close at 4 PM on December 24.",
     datetime.datetime(2026, 12, 10, 9, 0, tzinfo=datetime.timezone.utc)),
    ("The Downtown pool reopens on Monday after maintenance.",
     datetime.datetime(2026, 12, 11, 17, 30, tzinfo=datetime.timezone.utc)),
]


def png(width, height, rgb):
    """A solid-colour RGB PNG."""
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))


def events():
    rows, cms_id = [], 50001
    day, n = FIRST_DAY, 0
    while day <= LAST_DAY:
        for g, gym in enumerate(GYMS):
            for s, (start, minutes, key) in enumerate(WEEK[day.weekday()]):
                if g:  # other clubs shift the rotation so each has its own timetable
                    key = ROTATE[(ROTATE.index(key) + g * 3 + n) % len(ROTATE)]
                name, cat, sub, desc_id, room, teacher, cost, childcare = CLASSES[key]
                if n % 10 == 3 and s == 1:
                    name = "*Canceled-" + name
                if n % 7 == 2 and s == 0 and teacher:
                    teacher = "*SUB " + teacher
                bio, phone = INSTRUCTORS.get(teacher.replace("*SUB ", ""), ("", ""))
                begin = datetime.datetime.combine(day, datetime.time.fromisoformat(start))
                end = begin + datetime.timedelta(minutes=minutes)
                paid = "$" in name
                rows.append((
                    begin.strftime("%Y-%m-%d %H:%M"), end.strftime("%Y-%m-%d %H:%M"),
                    bio, phone, teacher, room, cat, name, desc_id, gym[0],
                    WEB + "/reserve/" + str(cms_id) if paid else "",
                    WEB + "/classes/" + key if key in ("pilates", "boxing") else "",
                    str(cms_id), cost, childcare, "true" if key == "spin" else "false", "",
                    "%s, %s, %s %s" % (gym[3], gym[4], gym[5], gym[6]),
                    WEB + "/videos/" + key if key == "spin" else "", sub))
                cms_id += 1
        day += datetime.timedelta(days=1)
        n += 1
    return rows


def fresh_db(path, schema):
    for suffix in ("", "-journal", "-wal", "-shm"):
        if os.path.exists(path + suffix):
            os.remove(path + suffix)
    db = sqlite3.connect(path)
    db.executescript(schema)
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    return db


def close_db(db):
    db.commit()
    db.execute("VACUUM")
    db.close()


def build_main(path):
    db = fresh_db(path, MAIN_SCHEMA)
    for (rid, name, short, addr, city, state, zip_, lat, lng, yt) in GYMS:
        db.execute("INSERT INTO Gym VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", (
            rid, name, addr, short, "Code128", city, short.lower() + "@villagehealth.example",
            "https://facebook.example/villagehealth" + short.lower(), "0",
            "feedback@villagehealth.example", lat, lng, state, TERMS,
            "https://twitter.example/villagehealth", "trials@villagehealth.example",
            WEB + "/" + short.lower(), zip_, HOURS, yt, CHECKIN))
    db.executemany("INSERT INTO Event VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", events())
    db.executemany('INSERT INTO Event_Descriptions (id, "desc", language_code) VALUES (?,?,?)',
                   DESCRIPTIONS)
    db.executemany("INSERT INTO phone VALUES (?,?,?,?,?)", PHONES)
    db.executemany("INSERT INTO Promotions VALUES (?,?,?,?,?,?,?)", PROMOTIONS)
    db.executemany("INSERT INTO Promotions_Images VALUES (?,?)", [
        (PROMO_IMG_1, png(32, 16, BRAND_RGB)),
        (PROMO_IMG_2, png(32, 16, (230, 120, 30))),
        (PROMO_SHARE, png(16, 16, (40, 90, 160)))])
    db.executemany("INSERT INTO BookIt VALUES (?,?,?,?,?,?)", BOOKIT)
    db.executemany("INSERT INTO Chain_Features VALUES (?,?)", CHAIN_FEATURES)
    db.executemany("INSERT INTO Home_Screen_Images VALUES (?,?,?)", [
        (1, "Find your class", png(32, 18, BRAND_RGB)),
        (2, "Swim all winter", png(32, 18, (40, 90, 160)))])
    close_db(db)


def build_plist(path):
    def esc(s):
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    # no DOCTYPE: an XML parser could try to fetch the external DTD
    lines = ['<?xml version="1.0" encoding="UTF-8"?>', '<plist version="1.0">', '<dict>']
    for key, value in PLIST:
        lines.append("\t<key>%s</key>" % key)
        if isinstance(value, bool):
            lines.append("\t<true/>" if value else "\t<false/>")
        elif isinstance(value, int):
            lines.append("\t<integer>%d</integer>" % value)
        else:
            lines.append("\t<string>%s</string>" % esc(value))
    lines += ["</dict>", "</plist>", ""]
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines))


def main():
    os.makedirs(OUT, exist_ok=True)
    build_plist(os.path.join(OUT, "Config.plist"))

    entry = DIR + "_migym.sqlite"
    tmp = os.path.join(OUT, entry)
    build_main(tmp)
    info = zipfile.ZipInfo(entry, date_time=(2026, 12, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    info.external_attr = 0o644 << 16
    with open(tmp, "rb") as f, zipfile.ZipFile(os.path.join(OUT, entry + ".zip"), "w") as z:
        z.writestr(info, f.read(), compresslevel=9)
    os.remove(tmp)

    close_db(fresh_db(os.path.join(OUT, "MiGymUserConfig.sqlite"), CONFIG_SCHEMA))

    db = fresh_db(os.path.join(OUT, "AdminNotification.sqlite"), NOTIFICATION_SCHEMA)
    db.executemany("INSERT INTO Notifications VALUES (?,?)",
                   [(m, str(int(d.timestamp() * 1000))) for m, d in NOTIFICATIONS])
    close_db(db)


if __name__ == "__main__":
    main()
