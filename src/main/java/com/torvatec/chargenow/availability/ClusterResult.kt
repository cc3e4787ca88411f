package com.torvatec.chargenow.availability

/**
 * One viewport search: the clusters and the single pools outside them.
 */
data class ClusterResult(val clusters: List<Cluster>, val fillingStations: List<PointOfInterest>)
