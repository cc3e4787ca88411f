package com.torvatec.chargenow.availability

/**
 * A group of charge points the server folds into one map marker at low zoom.
 */
data class Cluster(val latitude: Double, val longitude: Double, val count: Int)
