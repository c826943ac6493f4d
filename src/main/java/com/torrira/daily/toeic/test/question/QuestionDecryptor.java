/*
 * Fills a test's questions in place with decoded contents. decryptByType uses the type letter to
 * choose which fields to resolve. Each field's path goes to FileResolver.resolve, the returned
 * string goes through HexCodec.decode and RetryDemo.crypt, and the resulting bytes are read as
 * UTF-8 and written back into the question or its first child. A null from RetryDemo.crypt leaves
 * that field unchanged, so callers can't assume every field was replaced. Types missing from the
 * switch change nothing.
 */
package com.torrira.daily.toeic.test.question;

import android.content.Context;

import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.common.HexCodec;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.helper.Question;
import com.torrira.daily.toeic.test.helper.QuestionChild;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Scanner;

public class QuestionDecryptor {
    /**
     * Java always supports UTF-8, so the UnsupportedEncodingException handlers below are not
     * expected to run.
     */
    private static String charset = "UTF-8";

    public static void decryptByType(Context context, ArrayList<Question> array, String testId, String type) {
        // C and D resolve only transcripts, Y and Z only texts, and T both; B and X read child
        // contents from a single file.
        switch (type) {
            case "C":
            case "D":
                decryptTranscripts(context, array, testId);
                break;
            case "B":
            case "X":
                // For these types the test id itself names the file, and filling starts at the
                // first question.
                loadChildContents(context, array, testId, testId, 0);
                break;
            case "Y":
            case "Z":
                decryptTexts(context, array, testId);
                break;
            case "T":
                decryptTextsAndTranscripts(context, array, testId);
                break;
        }
    }

    /**
     * Reads one file of lines and writes each line longer than two characters into the first child
     * of successive questions, starting at index. Shorter lines are skipped without advancing.
     * Example: index 2 and lines "abc", "", "xyz" set the first child of questions 2 and 3.
     * Filling stops when either the lines or the questions run out. A caught exception is printed,
     * and whatever was set before it is kept.
     */
    private static void loadChildContents(Context context, ArrayList<Question> array, String testId, String name, int index) {
        String hexText = FileResolver.resolve(context, testId, name, false, true);

        try {
            byte[] data = RetryDemo.crypt(context, HexCodec.decode(hexText), 1);
            // Null means nothing could be read, so no question is changed.
            if (data == null) return;
            String content = new String(data, charset);

            Scanner scanner = new Scanner(content);

            while (scanner.hasNextLine() && index < array.size()) {
                String line = scanner.nextLine();
                if (line.length() > 2) {
                    QuestionChild qc = array.get(index).getListChild().get(0);
                    qc.setContent(line);
                    index++;
                }
            }

            scanner.close();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For each question, resolves the transcript first and then the text. An OKC1 or OKC2 text
     * instead fills child contents from the file whose name AppUtils.concat builds from testId and
     * B or X, starting at this question.
     */
    private static void decryptTextsAndTranscripts(Context context, ArrayList<Question> array, String testId) {
        for (int i = 0; i < array.size(); i++) {
            Question q = array.get(i);
            String transcriptPath = q.getTranscript();
            String textPath = q.getText();

            // transcript part
            if (!transcriptPath.isEmpty()) {
                String hexText = FileResolver.resolve(context, testId, transcriptPath, false, true);

                try {
                    byte[] data = RetryDemo.crypt(context, HexCodec.decode(hexText), 1);
                    // A null result leaves only this question's transcript unresolved.
                    if (data != null) q.setTranscript(new String(data, charset));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }

            // text part
            if (!textPath.isEmpty()) {
                if (textPath.equalsIgnoreCase("OKC1")) {
                    loadChildContents(context, array, testId, AppUtils.concat(testId, "B"), i);
                    // continue leaves the marker in the text, and QuestionAdapter checks for that
                    // marker to hide the text row.
                    continue;
                }

                if (textPath.equalsIgnoreCase("OKC2")) {
                    loadChildContents(context, array, testId, AppUtils.concat(testId, "X"), i);
                    continue;
                }

                String hexText = FileResolver.resolve(context, testId, textPath, false, true);

                try {
                    byte[] data = RetryDemo.crypt(context, HexCodec.decode(hexText), 1);
                    if (data != null) q.setText(new String(data, charset));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves only transcripts and skips questions whose transcript path is empty.
     */
    private static void decryptTranscripts(Context context, ArrayList<Question> array, String testId) {
        for (int i = 0; i < array.size(); i++) {
            Question q = array.get(i);
            String transcriptPath = q.getTranscript();

            if (!transcriptPath.isEmpty()) {
                String hexText = FileResolver.resolve(context, testId, transcriptPath, false, true);

                try {
                    byte[] data = RetryDemo.crypt(context, HexCodec.decode(hexText), 1);
                    if (data != null) q.setTranscript(new String(data, charset));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves only texts, replacing each non-empty text path with the decoded text.
     */
    private static void decryptTexts(Context context, ArrayList<Question> array, String testId) {
        for (int i = 0; i < array.size(); i++) {
            Question q = array.get(i);

            // text part
            String textPath = q.getText();

            if (!textPath.isEmpty()) {
                String hexText = FileResolver.resolve(context, testId, textPath, false, true);

                try {
                    byte[] data = RetryDemo.crypt(context, HexCodec.decode(hexText), 1);
                    if (data != null) q.setText(new String(data, charset));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
