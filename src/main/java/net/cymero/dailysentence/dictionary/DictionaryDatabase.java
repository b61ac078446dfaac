/*
 * Declares an empty public class; it holds no state or behavior.
 */
package net.cymero.dailysentence.dictionary;

public class DictionaryDatabase {
}
