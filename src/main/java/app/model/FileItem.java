package app.model;

/**
 * An exported file shown in the file list: its name and its full path.
 */
public class FileItem {
    private String name;
    private String filePath;

    public FileItem(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
