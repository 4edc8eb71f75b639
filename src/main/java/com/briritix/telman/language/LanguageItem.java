/*
 * Plain holder for one language entry; its name is both the text shown in the list and the value
 * saved as the chosen language.
 */
package com.briritix.telman.language;

public class LanguageItem
{

    public String name;

    public LanguageItem()
    {

    }
}
