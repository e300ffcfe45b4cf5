/*
 * Keeps two in-memory lookups of MovieInfo keyed by movie id: one for movies held as cached and
 * one for movies marked pending. Putting a movie whose id is already present replaces the earlier
 * entry. Only the cached map has a removal method.
 */
package com.vivo.magazine.service_module.movie;

import com.vivo.base_library.beans.MovieInfo;

import java.util.HashMap;
import java.util.Map;

public class MovieCache {

    public Map cachedMovies;
    public Map pendingMovies;

    public MovieCache() {
        this.cachedMovies = new HashMap();
        this.pendingMovies = new HashMap();
    }

    public void putPendingMovie(MovieInfo movieInfo) {
        this.pendingMovies.put(movieInfo.getMovieId(), movieInfo);
    }

    public void putCachedMovie(MovieInfo movieInfo) {
        this.cachedMovies.put(movieInfo.getMovieId(), movieInfo);
    }

    public MovieInfo getCachedMovie(String movieId) {
        return (MovieInfo) cachedMovies.get(movieId);
    }

    public MovieInfo getPendingMovie(String movieId) {
        return (MovieInfo) pendingMovies.get(movieId);
    }

    public void removeCachedMovie(String movieId) {
        this.cachedMovies.remove(movieId);
    }
}
