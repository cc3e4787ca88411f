/*
 * Contract between the own-ratings screen and its presenter: a stream of OwnRatingsState values
 * plus commands to load ratings, delete one and record that the screen was opened.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

public abstract interface OwnRatingsView {
    
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.rxjava3.core.Flowable<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState> getStates();
    
    public abstract void loadRatings();
    
    public abstract void deleteRating(@org.jetbrains.annotations.NotNull()
    com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating ownRating);
    
    public abstract void trackMyRatingsOpened();
}
