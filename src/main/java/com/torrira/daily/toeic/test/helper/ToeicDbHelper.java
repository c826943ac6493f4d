/*
 * Keeps practice test summaries in a single SQLite table, Test, seeding the app's databases
 * directory by copying a bundled asset file of the same name. The constructor derives that
 * directory, and prepareDatabase must run before the first query so that the asset copy can
 * replace the empty file the helper would otherwise create. The four read methods each get a
 * connection from getWritableDatabase, map cursor columns into TestSummary objects or integers,
 * and close that connection in a finally block. insertSummary adds a row, and the update methods
 * change single columns of rows matched by id_practice. The static databaseDir is shared by all
 * instances and set again by each constructor.
 */
package com.torrira.daily.toeic.test.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ToeicDbHelper extends SQLiteOpenHelper {
    /**
     * Empty until a constructor runs, and static, so the directory from the most recently built
     * instance applies to every instance. Paths are built by plain concatenation, so the value
     * must end with a slash.
     */
    private static String databaseDir = "";
    /**
     * The same name is used for the helper's database file and for the asset that is copied, so
     * the copy lands exactly where SQLiteOpenHelper opens its database.
     */
    private static String databaseName = "toeic.db";
    private Context context;
    /**
     * Set only by openExistingDatabase and released by close. The query and update methods never
     * use it and always work through the helper's own connection.
     */
    private SQLiteDatabase database;

    public ToeicDbHelper(Context context) {
        // Schema version 1 is handed to SQLiteOpenHelper. Raising it makes the helper call
        // onUpgrade, which drops the Test table.
        super(context, databaseName, null, 1);
        this.context = context;
        // getParent gives the databases directory without a trailing separator, so one is
        // appended. For example, a parent of /x/databases becomes /x/databases/, and databaseDir +
        // databaseName then gives /x/databases/toeic.db.
        databaseDir = this.context.getDatabasePath(databaseName).getParent() + "/";
    }

    /**
     * Reports true only when the file exists, is not a directory and opens read-write. An
     * SQLiteException from a file that cannot be opened is printed and counted as absent, so
     * prepareDatabase then copies the asset over it.
     */
    private boolean databaseExists() {
        boolean exists = false;
        SQLiteDatabase sqlitedatabase = null;
        try {
            String path = databaseDir + databaseName;
            File file = new File(path);
            if (file.exists() && !file.isDirectory())
                sqlitedatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

            if (sqlitedatabase != null)
                sqlitedatabase.close();

            // The reference stays non-null after close, so this check still records that the open
            // succeeded.
            if (sqlitedatabase != null)
                exists = true;
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
        return exists;
    }

    /**
     * Streams the asset into databaseDir + databaseName in 1024-byte chunks, replacing any file
     * already there.
     */
    private void copyDatabaseFromAssets()
            throws IOException {
        InputStream inputstream = context.getAssets().open(databaseName);
        OutputStream outputstream = new FileOutputStream(databaseDir + databaseName);
        byte buffer[] = new byte[1024];
        do {
            int length = inputstream.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop.
            if (length <= 0)
                break;
            outputstream.write(buffer, 0, length);
        } while (true);
        // If read or write throws, the exception leaves the method before these closes and reaches
        // the catch in prepareDatabase.
        outputstream.flush();
        outputstream.close();
        inputstream.close();
    }

    /**
     * Used by onCreate, and through it by onUpgrade. IF NOT EXISTS makes the statement do nothing
     * when Test is already present. The column names here must match those used by every read and
     * write below.
     */
    private String createTableStatement() {
        return "CREATE TABLE IF NOT EXISTS Test ( id_practice STRING PRIMART KEY, name_test TEXT, version_test INTEGER, score INTEGER, number_question INTEGER, score_lc INTEGER, score_rc INTEGER, my_answer TEXT, time_practice INTEGER, current_time INTEGER, position_audio INTEGER, mode_test INTEGER )";
    }

    // Copies the bundled database from the assets when no database file can be opened yet.
    public void prepareDatabase() throws IOException {
        if (!databaseExists()) {
            // Opening through the helper creates the databases directory (and runs onCreate)
            // first, so the FileOutputStream below has a parent directory to write into. The
            // connection is closed before the copy overwrites that freshly created file.
            getReadableDatabase();
            close();
            try {
                // A copy failure is only printed, so prepareDatabase returns normally and its
                // caller cannot tell that the copy failed.
                copyDatabaseFromAssets();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Scans every row and keeps those whose first id character equals prefix, ignoring case. Only
     * the id is filled in. For example, prefix "a" keeps A12 and a3 but not B1. A prefix longer
     * than one character never matches, because it is compared against a one-character substring.
     */
    public ArrayList<TestSummary> getPracticesByPrefix(String prefix) {
        ArrayList<TestSummary> practices = new ArrayList<TestSummary>();
        // Closing this connection in finally means the helper opens a fresh one on its next call.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM Test", null);
            if (cursor.moveToFirst()) {
                do {
                    TestSummary practice = new TestSummary();
                    String id_practice = cursor.getString(cursor.getColumnIndex("id_practice"));
                    // A null id throws NullPointerException, which is caught below. An empty id
                    // makes substring(0, 1) throw StringIndexOutOfBoundsException, which that
                    // catch does not cover.
                    if (id_practice.substring(0, 1).equalsIgnoreCase(prefix)) {
                        practice.setId(id_practice);
                        practices.add(practice);
                    }
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException nullPointerException) {
            // The loop stops at the failing row, and the practices collected before it are still
            // returned.
            nullPointerException.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return practices;
    }

    /**
     * Each column goes to the TestSummary field of its name, current_time to endTime.
     * insertSummary and getPracticeById use the same mapping, so all three must change together.
     */
    public ArrayList<TestSummary> getPracticesByMode(int mode) {
        ArrayList<TestSummary> practices = new ArrayList<TestSummary>();
        String params[] = {String.valueOf(mode)};
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // A null column list selects every column. The mode is bound as a string argument.
            cursor = sqLiteDatabase.query(
                    "Test",
                    null,
                    "mode_test = ?",
                    params,
                    null, null, null
            );
            // moveToNext starts from before the first row, so each row is visited once. An empty
            // result gives an empty list.
            while (cursor.moveToNext()) {
                TestSummary practice = new TestSummary();

                String name_id_practice = cursor.getString(cursor.getColumnIndex("id_practice"));
                practice.setId(name_id_practice);

                String version_test = cursor.getString(cursor.getColumnIndex("version_test"));
                // Integer.parseInt throws NumberFormatException on a NULL column, and that
                // exception is not caught here. Only time_practice, current_time and
                // position_audio have fallbacks to 0.
                practice.setVersion(Integer.parseInt(version_test));

                String name_test = cursor.getString(cursor.getColumnIndex("name_test"));
                practice.setName(name_test);

                String score = cursor.getString(cursor.getColumnIndex("score"));
                practice.setScore(Integer.parseInt(score));

                String score_lc = cursor.getString(cursor.getColumnIndex("score_lc"));
                practice.setScoreLc(Integer.parseInt(score_lc));

                String score_rc = cursor.getString(cursor.getColumnIndex("score_rc"));
                practice.setScoreRc(Integer.parseInt(score_rc));

                String number_question = cursor.getString(cursor.getColumnIndex("number_question"));
                practice.setNumQuestions(Integer.parseInt(number_question));

                String my_answer = cursor.getString(cursor.getColumnIndex("my_answer"));
                practice.setAnswers(my_answer);

                String time_practice = cursor.getString(cursor.getColumnIndex("time_practice"));
                if (time_practice != null)
                    practice.setPracticeTime(Long.parseLong(time_practice));
                else
                    practice.setPracticeTime(0);

                String current_time = cursor.getString(cursor.getColumnIndex("current_time"));
                if (current_time != null)
                    practice.setEndTime(Long.parseLong(current_time));
                else
                    practice.setEndTime(0);

                String position_audio = cursor.getString(cursor.getColumnIndex("position_audio"));
                if (position_audio != null)
                    practice.setAudioPosition(Integer.parseInt(position_audio));
                else
                    practice.setAudioPosition(0);
                // Every returned row matched mode_test = mode, so the argument is stored instead of
                // reading the column.
                practice.setMode(mode);

                practices.add(practice);
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return practices;
    }

    /**
     * Flattens each matching row into four consecutive entries: version_test, score, score_lc and
     * score_rc. For example, one row with 2, 700, 350 and 350 gives [2, 700, 350, 350]. Two rows
     * give eight entries, and no match gives an empty list.
     */
    public ArrayList<Integer> getScoresById(String id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        String columns[] = {"version_test", "score", "score_lc", "score_rc"};

        String params[] = {id};

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only the four columns read below are fetched.
            cursor = sqLiteDatabase.query("Test", columns, "id_practice = ?", params, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int num = Integer.parseInt(cursor.getString(cursor.getColumnIndex("version_test")));
                    int score = Integer.parseInt(cursor.getString(cursor.getColumnIndex("score")));
                    int score_lc = Integer.parseInt(cursor.getString(cursor.getColumnIndex("score_lc")));
                    int score_rc = Integer.parseInt(cursor.getString(cursor.getColumnIndex("score_rc")));
                    list.add(num);
                    list.add(score);
                    list.add(score_lc);
                    list.add(score_rc);
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return list;
    }

    /**
     * Returns null when no row has this id. When several rows share the id, each pass builds a new
     * object, so the last row wins.
     */
    public TestSummary getPracticeById(String id) {
        TestSummary practice = null;
        String strings[] = {id};
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("Test", null, "id_practice = ?", strings, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    practice = new TestSummary();

                    // The id comes from the argument, not from the id_practice column.
                    practice.setId(id);

                    String name_test = cursor.getString(cursor.getColumnIndex("name_test"));
                    practice.setName(name_test);

                    String version_test = cursor.getString(cursor.getColumnIndex("version_test"));
                    practice.setVersion(Integer.parseInt(version_test));

                    String number_question = cursor.getString(cursor.getColumnIndex("number_question"));
                    practice.setNumQuestions(Integer.parseInt(number_question));

                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    practice.setScore(Integer.parseInt(score));

                    String score_lc = cursor.getString(cursor.getColumnIndex("score_lc"));
                    practice.setScoreLc(Integer.parseInt(score_lc));

                    String score_rc = cursor.getString(cursor.getColumnIndex("score_rc"));
                    practice.setScoreRc(Integer.parseInt(score_rc));

                    String my_answer = cursor.getString(cursor.getColumnIndex("my_answer"));
                    practice.setAnswers(my_answer);

                    String time_practice = cursor.getString(cursor.getColumnIndex("time_practice"));
                    if (time_practice != null)
                        practice.setPracticeTime(Long.parseLong(time_practice));
                    else
                        practice.setPracticeTime(0);

                    String current_time = cursor.getString(cursor.getColumnIndex("current_time"));
                    if (current_time != null)
                        practice.setEndTime(Long.parseLong(current_time));
                    else
                        practice.setEndTime(0);

                    String position_audio = cursor.getString(cursor.getColumnIndex("position_audio"));
                    if (position_audio != null)
                        practice.setAudioPosition(Integer.parseInt(position_audio));
                    else
                        practice.setAudioPosition(0);

                    // A null mode_test is stored as mode 0.
                    String mode_test = cursor.getString(cursor.getColumnIndex("mode_test"));
                    if (mode_test != null)
                        practice.setMode(Integer.parseInt(mode_test));
                    else
                        practice.setMode(0);
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return practice;
    }

    /**
     * Writes fields with the same column mapping that getPracticesByMode reads. Any
     * failure is swallowed, so the caller cannot tell whether a row was added.
     */
    public void insertSummary(TestSummary practice) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("id_practice", practice.getId());
            contentvalues.put("name_test", practice.getName());
            contentvalues.put("version_test", practice.getVersion());
            contentvalues.put("number_question", practice.getNumQuestions());
            contentvalues.put("score", practice.getScore());
            contentvalues.put("score_lc", practice.getScoreLc());
            contentvalues.put("score_rc", practice.getScoreRc());
            contentvalues.put("my_answer", practice.getAnswers());
            contentvalues.put("time_practice", practice.getPracticeTime());
            contentvalues.put("current_time", practice.getEndTime());
            contentvalues.put("position_audio", practice.getAudioPosition());
            contentvalues.put("mode_test", practice.getMode());
            // insert returns the new row id, or -1 on failure, and that result is discarded here.
            sqLiteDatabase.insert("Test", null, contentvalues);
        } catch (Exception e) {
        }
        // Reached whether or not the insert worked, because the catch above swallows everything.
        sqLiteDatabase.close();
    }

    /**
     * Opens read-write. database stays null when the file is missing, and close then
     * skips it.
     */
    public void openExistingDatabase() {
        String path = databaseDir + databaseName;
        File file = new File(path);
        // Unlike databaseExists, this method does not catch an SQLiteException from openDatabase,
        // so it reaches the caller.
        if (file.exists() && !file.isDirectory())
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Each update method returns the number of rows whose id_practice matched, with 0 meaning no
     * such row. The helper's cached connection stays open afterwards and is reused by the next
     * getWritableDatabase call. Here mode_test changes together with the answer, so
     * getPracticesByMode lists the row under the new mode from then on.
     */
    public int updateAnswer(String id, String answer, int mode) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("my_answer", answer);
        contentvalues.put("mode_test", mode);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }

    /**
     * Only position_audio changes. Both full reads return this value, with NULL read as 0.
     */
    public int updatePositionAudio(String id, int position_audio) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("position_audio", position_audio);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }

    /**
     * Changes score alone and leaves score_lc and score_rc as they were. updateScores sets all
     * three at once.
     */
    public int updateScore(String id, int score) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("score", score);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }

    public int updateScores(String id, int score, int scoreLc,
                            int scoreRc) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("score", score);
        contentvalues.put("score_lc", scoreLc);
        contentvalues.put("score_rc", scoreRc);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }

    /**
     * practiceTime goes to time_practice and endTime to current_time, as the reads take them.
     */
    public int updateTimes(String id, long practiceTime, long endTime) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("current_time", endTime);
        contentvalues.put("time_practice", practiceTime);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableStatement());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        // Any version increase drops Test, removing every stored practice along with any rows from
        // the copied asset, and onCreate then recreates the table empty.
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS Test");
        onCreate(sqlitedatabase);
    }

    /**
     * Sets version_test, which every full read passes to Integer.parseInt.
     */
    public int updateVersion(String id, int version) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("version_test", version);
        return sqLiteDatabase.update("Test", contentvalues,
                "id_practice= ?", new String[]{id});
    }
}
