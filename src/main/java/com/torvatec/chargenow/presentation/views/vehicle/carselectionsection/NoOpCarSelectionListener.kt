/*
 * Implements the selection listener with empty callbacks; the view uses it until a real listener
 * is set.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection

import com.torvatec.chargenow.usercar.UserCar

class NoOpCarSelectionListener : CarSelectionSectionView.CarSelectionListener {
    override fun onCarSelected(newCar: UserCar) = Unit
    override fun onCarCleared() = Unit
}
