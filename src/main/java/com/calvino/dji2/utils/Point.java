/*
 * Immutable 2D vector with subtraction and dot product, whose instance methods delegate to the
 * static forms; for example (3,4)·(1,2) = 3 + 8 = 11.
 */
package com.calvino.dji2.utils;

public class Point {
    private final double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Point subtract(Point p1, Point p2) {
        return new Point(p1.x - p2.x, p1.y - p2.y);
    }

    public static double dot(Point p1, Point p2) {
        return p1.x * p2.x + p1.y * p2.y;
    }

    public Point subtract(Point other) {
        return subtract(this, other);
    }

    public double dot(Point other) {
        return dot(this, other);
    }
}
