/*
 * Supplies the values for one flow item's fields: three int type values and nine string values
 * such as title, content and URLs.
 */
package com.vivo.base_library.beans.interfaces;

public interface IFlowDbFieldProvider {
    int getLinkTypeField();

    int getShareTypeField();

    int getDataTypeField();

    String getCpNameField();

    String getCpIdField();

    String getImgUrlField();

    String getImgIdField();

    String getThumbUpField();

    String getTitleField();

    String getContentField();

    String getLinkUrlField();

    String getVideoUrlField();
}
