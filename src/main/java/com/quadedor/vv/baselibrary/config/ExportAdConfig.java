/*
 * Holds ad position slots grouped into nested lists, with clone support for the outer config and
 * for each slot.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.List;

@Keep
public class ExportAdConfig implements Cloneable
{

    public List<List<PositionsBean>> positions;

    @NonNull
    @Override
    public ExportAdConfig clone()
    {
        ExportAdConfig id;
        try
        {
            // Object.clone is shallow, so the copy shares the same positions list, and changes to
            // the nested lists show in both.
            id = (ExportAdConfig) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            VideoLog.printStackTrace(e);
            // This cannot happen while the class implements Cloneable. Returning this keeps the
            // result non-null.
            id = this;
        }
        return id;
    }

    @Keep
    public static class PositionsBean implements Cloneable
    {
        public int position;

        public String positionId;

        @Override
        public PositionsBean clone()
        {
            PositionsBean id;
            try
            {
                id = (PositionsBean) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                id = this;
            }
            return id;
        }
    }
}
