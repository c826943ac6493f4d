/*
 * Turns JSON text into the app's model objects: practice lists, a test's questions with their
 * answer options, and the score conversion table. Every loader gets its text through readText,
 * which opens either an asset or a file under filesDir by the same relative path and decodes the
 * whole stream as UTF-8; org.json then parses it. Read and parse errors are printed and swallowed,
 * so the list loaders always return a list, possibly empty, and never throw.
 */
package com.torrira.daily.toeic.test.common;

import android.content.Context;

import com.torrira.daily.toeic.test.helper.Practice;
import com.torrira.daily.toeic.test.helper.Question;
import com.torrira.daily.toeic.test.helper.QuestionChild;
import com.torrira.daily.toeic.test.helper.ScoreConversion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the bundled lists from the assets and a downloaded test's files from filesDir/<testId>/.
 * A list that can't be read or parsed gives the entries read before the failure.
 */
public class FileResolver {

    public static ArrayList<Practice> loadPractices(Context context, String listName, boolean fromAssets) {
        ArrayList<Practice> practices = new ArrayList<>();
        try {
            // The list must be a top-level JSON array of objects, each with id, name,
            // num_questions, num_files, path and version. A missing or mistyped key stops the loop
            // at that entry.
            JSONArray array = new JSONArray(readText(context, listName, fromAssets));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                practices.add(new Practice(item.getString("id"), item.getString("name"),
                        item.getInt("num_questions"), item.getInt("num_files"),
                        item.getString("path"), item.getInt("version")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return practices;
    }

    /**
     * Each child gets the question's id as parent and the question's type; no answer is chosen.
     */
    public static ArrayList<Question> loadQuestions(Context context, String testId, boolean fromAssets) {
        ArrayList<Question> questions = new ArrayList<>();
        try {
            // Questions sit at <testId>/questions.json, in assets for bundled tests and under
            // filesDir for downloaded ones.
            JSONArray array = new JSONArray(readText(context, testId + "/questions.json", fromAssets));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String id = item.getString("id");
                int type = item.getInt("type");
                JSONArray children = item.getJSONArray("children");
                ArrayList<QuestionChild> listChild = new ArrayList<>();
                for (int j = 0; j < children.length(); j++) {
                    JSONObject child = children.getJSONObject(j);
                    // The chosen answer starts at 0 and the correct one comes from "correct"; each
                    // child keeps both its own id and its parent question's id.
                    listChild.add(new QuestionChild(child.getString("id"), id, type,
                            child.getString("content"), child.getString("a"), child.getString("b"),
                            child.getString("c"), child.getString("d"), 0, child.getInt("correct")));
                }
                questions.add(new Question(id, type, item.getString("image"), item.getString("text"),
                        item.getString("transcript"), listChild));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * Rows of [raw, listening, reading] from the asset ScoreConversion.
     */
    public static ArrayList<ScoreConversion> loadScoreConversions(Context context) {
        ArrayList<ScoreConversion> conversions = new ArrayList<>();
        try {
            // A top-level array of three-number arrays, so the row [0, 5, 5] becomes raw 0,
            // listening 5, reading 5.
            JSONArray array = new JSONArray(readText(context, "ScoreConversion", true));
            for (int i = 0; i < array.length(); i++) {
                JSONArray row = array.getJSONArray(i);
                conversions.add(new ScoreConversion(row.getInt(0), row.getInt(1), row.getInt(2)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return conversions;
    }

    /**
     * The content of <testId>/<fileName>, or null when it can't be read.
     */
    public static String resolve(Context context, String testId, String fileName, boolean fromAssets, boolean trim) {
        try {
            String content = readText(context, testId + "/" + fileName, fromAssets);
            // Trimming drops leading and trailing whitespace such as a closing newline, so "
            // text\n" comes back as "text". Only IOException can occur here, since nothing is
            // parsed.
            return trim ? content.trim() : content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readText(Context context, String path, boolean fromAssets) throws IOException {
        // The stream is opened before the try, so a failure to open throws straight out and there
        // is no stream to close.
        InputStream in = fromAssets ? context.getAssets().open(path)
                : new FileInputStream(new File(context.getFilesDir(), path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding runs once over all the bytes rather than per chunk, so a multi-byte
            // character split across two 8192-byte reads still decodes whole.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream after a successful read and after a read failure alike.
            in.close();
        }
    }
}
