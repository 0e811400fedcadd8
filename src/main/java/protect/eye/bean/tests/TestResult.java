/*
 * Holds an int problem and three Strings, and copies the three Strings into an Android
 * ContentValues row under fixed column keys.
 */
package protect.eye.bean.tests;

import android.content.ContentValues;

public class TestResult {
    private String answer;
    private String lefteye;
    private int problem;
    private String righteye;
    public String getAnswer() {
        return answer;
    }
    public String getLefteye() {
        return lefteye;
    }
    public int getProblem() {
        return problem;
    }
    public String getRighteye() {
        return righteye;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public void setLefteye(String lefteye) {
        this.lefteye = lefteye;
    }
    public void setProblem(int problem) {
        this.problem = problem;
    }
    public void setRighteye(String righteye) {
        this.righteye = righteye;
    }
    /**
     * Builds a fresh ContentValues on each call with exactly three keys; problem is left out, and
     * a null field is stored as a null value under its key.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("test_my_result", answer);
        values.put("test_left_eye_result", lefteye);
        values.put("test_right_eye_result", righteye);
        return values;
    }
}
