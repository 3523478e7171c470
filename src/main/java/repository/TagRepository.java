/*
 * Wraps a TagDao cast to TagDaoImpl, so any other TagDao implementation fails with
 * ClassCastException in the constructor.
 */
package repository;

import dao.TagDao;
import dao.TagDaoImpl;

/**
 * Holds the dao of the home list and of deletions.
 */
public final class TagRepository {
    public final TagDaoImpl dao;

    public TagRepository(TagDao dao) {
        this.dao = (TagDaoImpl) dao;
    }
}
