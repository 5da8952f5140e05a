/*
 * Stand-in for the device signature SDK (which cannot be had here): one signature (or copied
 * annotation text) to collect, by id, with the pad's size and pen colour.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Color;

import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;

public class SignatureObj {

    final int id;
    final SignRule rule;
    final String title;

    public int single_dialog_width = 800;
    public int single_dialog_height = 480;
    public int single_width;
    public int single_height;
    public boolean nessesary;
    public int penColor = Color.BLACK;
    public boolean IsTSS;
    public Signer Signer;
    public int mass_words_in_single_line;
    public int mass_word_height;
    public int mass_word_width;

    /** A signature whose title highlights the characters from start to end (inclusive). */
    public SignatureObj(int id, SignRule rule, String title, int start, int end) throws BadFormatException {
        this(id, rule, title);
        if (start < 0 || end < start) {
            throw new BadFormatException("bad highlight range " + start + ".." + end);
        }
    }

    /** An annotation: the text is what the signer copies by hand. */
    public SignatureObj(int id, SignRule rule, String text) throws BadFormatException {
        if (rule == null || text == null || text.isEmpty()) {
            throw new BadFormatException("signature " + id + " needs a rule and a text");
        }
        this.id = id;
        this.rule = rule;
        this.title = text;
    }
}
