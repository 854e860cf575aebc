/*
 * Holds one listed file with its name and paths, and records when it is created whether the file
 * is a video.
 */
package com.soltenex.savestatus.models;

import java.io.File;

public class StatusFile {
    private final String name;
    private final File file;
    private final String absolutePath;
    private final boolean video;
    private final String path;

    public StatusFile(File file, String name, String absolutePath,String path) {
        this.file = file;
        this.name = name;
        this.absolutePath = absolutePath;
        this.path = path;
        // True only for names ending in lower-case ".mp4"; the check is case-sensitive.
        video = file.getName().endsWith(".mp4");
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

}
