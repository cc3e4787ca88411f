/*
 * Declares no methods; the product selection activity receives an implementation as its presenter.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carproductselection;

public interface CarProductSelectionPresenter {
}
