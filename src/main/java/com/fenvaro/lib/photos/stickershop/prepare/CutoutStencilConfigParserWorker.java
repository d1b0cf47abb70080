package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import parser.ConfigFileParser;

/**
 * Applies the cutout_stencil config file to the download database: its "CutoutStencilGroup" and "CutoutStencil" arrays
 * of rows, as CutoutBackgroundConfigParserWorker.parseTables writes them.
 */
public class CutoutStencilConfigParserWorker extends DownLoadConfigFileWorker
        implements ConfigFileParser {

    public CutoutStencilConfigParserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ConfigFileParser getParser() {
        return this;
    }

    @Override
    public boolean parseConfig(JSONObject jsonObject, Context context) {
        return CutoutBackgroundConfigParserWorker.parseTables(jsonObject, context, "CutoutStencilGroup", "CutoutStencil");
    }
}
