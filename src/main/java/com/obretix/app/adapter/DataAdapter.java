package com.obretix.app.adapter;

/**
 * Named only as the type of an unused field in HomeFragment.
 */
public class DataAdapter {
}
