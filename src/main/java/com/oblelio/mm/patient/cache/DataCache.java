package com.oblelio.mm.patient.cache;

/** The fragments' data cache; BaseFragment keeps a field of this type and calls nothing on it. */
public class DataCache {
}
