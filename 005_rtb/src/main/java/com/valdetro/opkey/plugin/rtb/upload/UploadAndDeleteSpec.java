package com.valdetro.opkey.plugin.rtb.upload;

import com.valdetro.opkey.plugin.rtb.restClient.Request;
import com.valdetro.opkey.plugin.rtb.utils.RTB_Context;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Uploads the spec file, then the screen image and page json under the spec ID it returns, then
 * deletes the spec file and its folder once the server has taken them.
 */
public class UploadAndDeleteSpec implements Runnable {
    private File specFile;
    private File specFolder;
    private String token;
    private String sessionID;
    private String batchID;
    private File screenImage;
    private File pageJson;

    public UploadAndDeleteSpec(File specFile, String token, String sessionID, String batchID) {
        this.specFile = specFile;
        this.token = token;
        this.sessionID = sessionID;
        this.batchID = batchID;
        // Folder beside the spec file, named after it without the ".spec" extension
        String folder = specFile.getParent() + File.separator
                + specFile.getName().substring(0, specFile.getName().length() - 5);
        // For example, "Failure.spec" loses 5 characters to give "Failure", so the image is
        // Failure/objects/screen_.png. Names shorter than 5 characters throw
        // StringIndexOutOfBoundsException.
        this.screenImage = new File(folder + File.separator + "objects" + File.separator + "screen_.png");
        this.pageJson = new File(folder + File.separator + "objects" + File.separator + "page_.json");
        this.specFolder = new File(folder);
    }

    @Override
    public void run() {
        // The image upload needs this ID, so the order is fixed.
        String SpecID = uploadSpecAndGetSpecID();
        boolean output = uploadImageAndMetaData(SpecID);
        System.out.println("Spec File/Image File/Page Json uploaded <" + output + ">. Going to delete these Files");

        // Unregister this upload thread from the shared context
        System.out.println("Closing Uploading Thread " + Thread.currentThread().getName());
        // Runs whatever the upload result was. RTB_Context.threads must already be assigned, or
        // this throws NullPointerException.
        RTB_Context.get().threads.remove(Thread.currentThread().getName());
        try {
            // Only when the uploads report true; otherwise the files stay for another try. An
            // IOException is only printed.
            if (output)
                deleteSpecFileAndFolder();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void deleteSpecFileAndFolder() throws IOException {
        // forceDelete throws if the file is missing, so a failure here leaves the folder in place.
        FileUtils.forceDelete(specFile);
        FileUtils.forceDelete(specFolder);
    }

    private boolean uploadImageAndMetaData(String SpecID) {
        String uri = "/api/data/UploadImage";
        String output = new Request().uploadFile(uri, token, sessionID,
                batchID, SpecID, screenImage, pageJson);
        // True only when the message is "true", ignoring case.
        return Boolean.parseBoolean(output);
    }

    public static void main(String[] args) {
        String path = "C:\\Users\\jdoe\\Desktop\\RTB\\Latest\\Failure.spec";
        File file = new File(path);
        System.out.println(file.getAbsolutePath());
        System.out.println(file.getParent());
        System.out.println(file.getName().substring(0, file.getName().length() - 5));
    }

    private String uploadSpecAndGetSpecID() {
        String uri = "/api/data/UploadSpecFile";
        String SpecID = null;
        File jsonFile = null;
        // SpecID is null here, so no SpecID parameter is sent. The returned message is used as the
        // spec ID.
        SpecID = new Request().uploadFile(uri, token, sessionID,
                batchID, SpecID, specFile, jsonFile);
        return SpecID;
    }
}
