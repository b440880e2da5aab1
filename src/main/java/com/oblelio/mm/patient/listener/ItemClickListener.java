package com.oblelio.mm.patient.listener;

/** A tap on a row (or on a view inside a row) of an adapter or a pick list. */
public interface ItemClickListener extends OnItemClickListener {
}
