package com.cylelin.contactsmerge.others;

/**
 * One main-page entry: a drawable resource id, a name and a count text.
 */
public class Mainpageitem {

    int image;
    String name, text;

    public Mainpageitem(int image, String name, String text) {
        this.image = image;
        this.name = name;
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

}
