/*
 * Holds a note's title and text as two strings, read and written through plain accessors, and both
 * start out null.
 */
package app.model;

public class NoteItem {
private String notesText;
private String notesTitle;

    public String getNotesText() {
        return notesText;
    }

    public String getNotesTitle() {
        return notesTitle;
    }
    public void setNotesText(String notesText) {
        this.notesText = notesText;
    }

    public void setNotesTitle(String notesTitle) {
        this.notesTitle = notesTitle;
    }
}
