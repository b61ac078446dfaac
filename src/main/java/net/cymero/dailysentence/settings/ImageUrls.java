/*
 * Holds the base address that sentence picture addresses are built on.
 */
package net.cymero.dailysentence.settings;

public class ImageUrls {

    /**
     * The sentence pictures, under the API host; callers append the picture's name and ".jpg".
     */
    public static final String imageBaseUrl = "http://api.server.example:5566/images/";
}
