/*
 * Supplies the app's collage image picker: the constructor builds one picker, and each call to the
 * getter returns that same instance.
 */
package com.fenvaro.collage.template.editor.proxy;

import Wc.AppCollageImagePicker;

final class GeneratedCollageTemplateEditorImagePickerProxyImpl extends GeneratedCollageTemplateEditorImagePickerProxy {

    private final CollageTemplateEditorImagePicker config;

    public GeneratedCollageTemplateEditorImagePickerProxyImpl() {
        this.config = new AppCollageImagePicker();
    }

    @Override
    public CollageTemplateEditorImagePicker getCollageTemplateEditorImagePicker() {
        return config;
    }
}
