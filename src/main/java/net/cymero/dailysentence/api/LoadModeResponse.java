/*
 * Holds one server flag that Gson fills from the JSON answer; when the field is missing, it stays
 * false.
 */
package net.cymero.dailysentence.api;

/**
 * The answer of /api/ds_loadmode/{versionCode}: whether this version loads the sentence pictures.
 */
public class LoadModeResponse {

    private boolean loadImageMode;

    public boolean isLoadImageMode() {
        return loadImageMode;
    }

    @Override
    public String toString() {
        return "LoadModeResponse{loadImageMode=" + loadImageMode + "}";
    }
}
