package com.zalbevio.view.custom_view;

/**
 * Button callbacks of the dialogs GenericViews builds.
 */
public interface SimpleDialogPopUpListener {

    void onConfirmButtonClick();

    void onCancelButtonClick();
}
