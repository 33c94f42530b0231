/*
 * Each public method is a one-line typed wrapper around parse, so every answer type goes through
 * one shared Gson instance and one failure rule. Callers get null for malformed text and must
 * check for it before reading Status or Data. Gson also returns null for null or empty text, so
 * that case reaches callers as the same null.
 */
package com.norlevo.services;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlevo.model.CaptraData;
import com.norlevo.model.MAccountData;
import com.norlevo.model.MCateData;
import com.norlevo.model.MConfigData;
import com.norlevo.model.MDetailData;
import com.norlevo.model.MListMovieData;
import com.norlevo.model.MQualityData;

/**
 * Parses API answers; null when the text doesn't parse.
 */
public class DataHelper {

    /**
     * Gson instances are thread-safe, so one instance is reused for every parse.
     */
    private static final Gson GSON = new Gson();

    /**
     * The class token tells Gson which model to build, including nested lists and maps declared on
     * it.
     */
    private static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            // JsonSyntaxException and the other Gson parse failures extend JsonParseException and
            // end here as null.
            return null;
        }
    }

    public static MListMovieData getMListMovieData(String json) {
        return parse(json, MListMovieData.class);
    }

    public static MCateData getMCateData(String json) {
        return parse(json, MCateData.class);
    }

    public static MDetailData getMDetailData(String json) {
        return parse(json, MDetailData.class);
    }

    public static MQualityData getMQualityData(String json) {
        return parse(json, MQualityData.class);
    }

    public static MAccountData getMAccountData(String json) {
        return parse(json, MAccountData.class);
    }

    public static MConfigData getMConfigData(String json) {
        return parse(json, MConfigData.class);
    }

    public static CaptraData getCaptraData(String json) {
        return parse(json, CaptraData.class);
    }
}
