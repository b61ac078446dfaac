/*
 * Holds the parsed answer of the game-ad request. Gson fills the private fields by their names
 * straight from the JSON, so there are no setters. A field missing from the answer stays false or
 * null.
 */
package net.cymero.dailysentence.api;

/**
 * The answer of /api/ds_load_game_ad/{versionCode}: whether to show the game ad, and its content.
 */
public class GameAdResponse {

    private boolean loadGameAdMode;
    private String gameAdImageUrl;
    private String gameAdTitle;
    private String gameAdNote;
    private String gameAdClickUrl;

    public boolean isLoadGameAdMode() {
        return loadGameAdMode;
    }

    public String getGameAdImageUrl() {
        return gameAdImageUrl;
    }

    public String getGameAdTitle() {
        return gameAdTitle;
    }

    public String getGameAdNote() {
        return gameAdNote;
    }

    public String getGameAdClickUrl() {
        return gameAdClickUrl;
    }

    @Override
    public String toString() {
        // Lists every field, so a received answer can be inspected whole.
        return "GameAdResponse{loadGameAdMode=" + loadGameAdMode
                + ", gameAdImageUrl=" + gameAdImageUrl
                + ", gameAdTitle=" + gameAdTitle
                + ", gameAdNote=" + gameAdNote
                + ", gameAdClickUrl=" + gameAdClickUrl + "}";
    }
}
