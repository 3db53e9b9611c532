package net.elvotro.haftganj.interfaces;

/**
 * Told which suggested word was tapped.
 */
public interface SearchWordClicked_Interface {
    void searchItem(String searchWord);
}
