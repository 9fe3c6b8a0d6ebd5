/*
 * A base callback with empty default handlers, so a subclass overrides only the dialog events it
 * needs.
 */
package com.galdador.ebiidiag.view;

public abstract class  EbiiDialogCallback {

    public void clickPositiveButton(){};

    public void clickNegativeButton(){};

    public void onCancel(){};
}
