/*
 * File services for the viewer: reading and saving cached JSON responses by folder and agreement,
 * and saving byte content to a file.
 */
package mx.dramevia.frontend.viewer.panel;

import java.io.File;

import javax.swing.JFrame;

import org.json.JSONObject;

public interface VFileInterfase {
    public JSONObject getCacheFile(String folder, JSONObject agreement);

    public void saveCacheFile(String folder, JSONObject agreement, JSONObject response);

    public File saveFile(String title, String folder, String filename, JFrame frame, byte[] content);
}
