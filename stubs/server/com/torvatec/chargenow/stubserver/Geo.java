/*
 * Stand-in for the app's backend servers (test support, not app code): geometry helpers of the
 * stand-in server — great-circle distances, points along straight segments and the Google
 * encoded-polyline format that the app decodes with android-maps-utils' PolyUtil.decode.
 */
package com.torvatec.chargenow.stubserver;

import java.util.ArrayList;
import java.util.List;

final class Geo {
  private Geo() {}

  static final double EARTH_RADIUS_M = 6371008.8;

  /** A latitude/longitude pair in degrees. */
  static final class Point {
    final double lat;
    final double lon;

    Point(double lat, double lon) {
      this.lat = lat;
      this.lon = lon;
    }

    @Override
    public String toString() {
      return String.format(java.util.Locale.US, "%.6f,%.6f", lat, lon);
    }
  }

  /** Haversine distance in metres. */
  static double distance(double lat1, double lon1, double lat2, double lon2) {
    double p1 = Math.toRadians(lat1);
    double p2 = Math.toRadians(lat2);
    double dp = Math.toRadians(lat2 - lat1);
    double dl = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dp / 2) * Math.sin(dp / 2)
        + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static double distance(Point a, Point b) {
    return distance(a.lat, a.lon, b.lat, b.lon);
  }

  /** The point a fraction f (0..1) of the way from a to b, interpolated linearly in degrees. */
  static Point lerp(Point a, Point b, double f) {
    return new Point(a.lat + (b.lat - a.lat) * f, a.lon + (b.lon - a.lon) * f);
  }

  /**
   * The midpoint of a and b pushed sideways (to the left of a→b) by offsetFraction of the a–b
   * distance; used for the alternative "detour" routes.
   */
  static Point sideways(Point a, Point b, double offsetFraction) {
    double midLat = (a.lat + b.lat) / 2;
    double cos = Math.cos(Math.toRadians(midLat));
    // Work in a local plane where one unit of x equals one unit of y in metres.
    double dx = (b.lon - a.lon) * cos;
    double dy = b.lat - a.lat;
    double mx = (a.lon + b.lon) / 2;
    double my = midLat;
    // Left normal of (dx, dy) is (-dy, dx); its length equals the segment length.
    double nx = -dy * offsetFraction;
    double ny = dx * offsetFraction;
    return new Point(my + ny, mx + (cos == 0 ? 0 : nx / cos));
  }

  /** Points from a to b (both included) at most maxStepMetres apart. */
  static List<Point> densify(Point a, Point b, double maxStepMetres) {
    double d = distance(a, b);
    int n = Math.max(1, (int) Math.ceil(d / maxStepMetres));
    List<Point> out = new ArrayList<>(n + 1);
    for (int i = 0; i <= n; i++) {
      out.add(lerp(a, b, (double) i / n));
    }
    return out;
  }

  /** Distance in metres from p to the segment a–b (flat approximation, fine for short spans). */
  static double distanceToSegment(Point p, Point a, Point b) {
    double cos = Math.cos(Math.toRadians((a.lat + b.lat) / 2));
    double ax = a.lon * cos, ay = a.lat, bx = b.lon * cos, by = b.lat, px = p.lon * cos, py = p.lat;
    double dx = bx - ax, dy = by - ay;
    double len2 = dx * dx + dy * dy;
    double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
    Point q = new Point(ay + t * dy, (ax + t * dx) / cos);
    return distance(p, q);
  }

  /** Google's encoded polyline format (precision 1e5). */
  static String encodePolyline(List<Point> points) {
    return encodePolyline(points, 1e5);
  }

  /** The encoded polyline format with the given precision (1e5 for Google, 1e6 for polyline6). */
  static String encodePolyline(List<Point> points, double precision) {
    StringBuilder sb = new StringBuilder();
    long lastLat = 0;
    long lastLon = 0;
    for (Point p : points) {
      long lat = Math.round(p.lat * precision);
      long lon = Math.round(p.lon * precision);
      encodeValue(lat - lastLat, sb);
      encodeValue(lon - lastLon, sb);
      lastLat = lat;
      lastLon = lon;
    }
    return sb.toString();
  }

  private static void encodeValue(long v, StringBuilder sb) {
    v = v < 0 ? ~(v << 1) : v << 1;
    while (v >= 0x20) {
      sb.append((char) ((0x20 | (v & 0x1f)) + 63));
      v >>= 5;
    }
    sb.append((char) (v + 63));
  }

  /** Decodes an encoded polyline with the given precision (1e5 for Google, 1e6 for polyline6). */
  static List<Point> decodePolyline(String encoded, double precision) {
    List<Point> out = new ArrayList<>();
    int index = 0;
    long lat = 0;
    long lon = 0;
    while (index < encoded.length()) {
      long[] r = decodeValue(encoded, index);
      lat += r[0];
      index = (int) r[1];
      if (index >= encoded.length()) {
        break;
      }
      r = decodeValue(encoded, index);
      lon += r[0];
      index = (int) r[1];
      out.add(new Point(lat / precision, lon / precision));
    }
    return out;
  }

  private static long[] decodeValue(String s, int index) {
    long result = 0;
    int shift = 0;
    int b;
    do {
      b = s.charAt(index++) - 63;
      result |= (long) (b & 0x1f) << shift;
      shift += 5;
    } while (b >= 0x20 && index < s.length());
    long value = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
    return new long[] {value, index};
  }

  /** Parses "lat,lon" (as the app's DirectionsRepository formats it); null when not a pair. */
  static Point parseLatLng(String s) {
    if (s == null) {
      return null;
    }
    String[] parts = s.trim().split("\\s*,\\s*");
    if (parts.length != 2) {
      return null;
    }
    try {
      double lat = Double.parseDouble(parts[0]);
      double lon = Double.parseDouble(parts[1]);
      if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
        return null;
      }
      return new Point(lat, lon);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
