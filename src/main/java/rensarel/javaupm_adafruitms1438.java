/*
 * Exposes the bus and address constants by implementing their interface.
 */
package rensarel;

public class javaupm_adafruitms1438 implements javaupm_adafruitms1438Constants {
}
