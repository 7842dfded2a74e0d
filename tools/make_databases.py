"""Builds the app's two databases from the npm package quran-json (CC BY-SA 4.0).

Usage: make_databases.py WORK_DIR OUT_DIR. Fetches the package with `npm pack` into WORK_DIR
once, then writes OUT_DIR/quran.db (suras, verses, translations) and OUT_DIR/sura_meaning.db
(verse counts, sura titles and meanings per language).
"""
import glob
import json
import os
import sqlite3
import subprocess
import sys
import tarfile

PACKAGE = "quran-json@3.1.2"
# Translation tables of the main database, by the package's language code.
TRANSLATION_TABLES = {"bn": "bn_muhi", "en": "en_shhint", "fr": "fr_hamid", "id": "indo_bahasa",
                      "es": "spanish_asad", "tr": "turkish_golpi", "ur": "urdu_kanzuliman"}
# The language words the screens pass, with the package's code for the meaning; the package has
# no Hindi, German or Malay, so those take the English meaning.
MEANING_LANGUAGES = {"english": "en", "bangla": "bn", "spanish": "es", "french": "fr",
                     "indonesian": "id", "turkish": "tr", "urdu": "ur",
                     "hindi": "en", "german": "en", "malay": "en"}


def load_package(work_dir):
    dist = os.path.join(work_dir, "package", "dist")
    if not os.path.isdir(dist):
        os.makedirs(work_dir, exist_ok=True)
        subprocess.run(["npm", "pack", PACKAGE, "--silent"], cwd=work_dir, check=True)
        with tarfile.open(glob.glob(os.path.join(work_dir, "quran-json-*.tgz"))[0]) as tar:
            tar.extractall(work_dir)
    editions = {}
    for code in TRANSLATION_TABLES:
        with open(os.path.join(dist, "quran_%s.json" % code), encoding="utf-8") as f:
            editions[code] = json.load(f)
        # The bookmark record splits its fields on "," and its entries on ".", so no meaning holds them.
        for sura in editions[code]:
            sura["translation"] = sura["translation"].replace(",", ";").replace(".", "")
    return editions


def fresh(path):
    if os.path.exists(path):
        os.remove(path)
    return sqlite3.connect(path)


def write_main(path, editions):
    db = fresh(path)
    db.execute("CREATE TABLE sura(id INTEGER PRIMARY KEY, name_ara TEXT, name_eng TEXT, meaning TEXT,"
               " verses_count INTEGER, is_makki INTEGER, verses_start INTEGER)")
    db.execute("CREATE TABLE verses(id INTEGER PRIMARY KEY, sura_id INTEGER, modified_content TEXT)")
    for table in TRANSLATION_TABLES.values():
        db.execute("CREATE TABLE %s(verses_id INTEGER PRIMARY KEY, content TEXT)" % table)
    verse_id = 1
    for index, sura in enumerate(editions["en"]):
        db.execute("INSERT INTO sura VALUES(?,?,?,?,?,?,?)",
                   (sura["id"], sura["name"], sura["transliteration"], sura["translation"],
                    sura["total_verses"], 1 if sura["type"] == "meccan" else 0, verse_id))
        for number, verse in enumerate(sura["verses"]):
            db.execute("INSERT INTO verses VALUES(?,?,?)", (verse_id, sura["id"], verse["text"]))
            for code, table in TRANSLATION_TABLES.items():
                text = editions[code][index]["verses"][number]["translation"]
                db.execute("INSERT INTO %s VALUES(?,?)" % table, (verse_id, text))
            verse_id += 1
    db.commit()
    db.close()


def write_meanings(path, editions):
    db = fresh(path)
    db.execute("CREATE TABLE sura(id INTEGER PRIMARY KEY, verses_count INTEGER)")
    db.execute("CREATE TABLE sura1(id INTEGER PRIMARY KEY)")
    db.execute("CREATE TABLE sura_details1(sura_id INTEGER, language TEXT, title TEXT, meaning TEXT)")
    for index, sura in enumerate(editions["en"]):
        db.execute("INSERT INTO sura VALUES(?,?)", (sura["id"], sura["total_verses"]))
        db.execute("INSERT INTO sura1 VALUES(?)", (sura["id"],))
        for language, code in MEANING_LANGUAGES.items():
            db.execute("INSERT INTO sura_details1 VALUES(?,?,?,?)",
                       (sura["id"], language, sura["transliteration"], editions[code][index]["translation"]))
    db.commit()
    db.close()


if __name__ == "__main__":
    work_dir, out_dir = sys.argv[1], sys.argv[2]
    os.makedirs(out_dir, exist_ok=True)
    editions = load_package(work_dir)
    write_main(os.path.join(out_dir, "quran.db"), editions)
    write_meanings(os.path.join(out_dir, "sura_meaning.db"), editions)
