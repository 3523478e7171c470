package dao;

/**
 * The dao of the distinct-value queries (see TagDaoImpl).
 */
public interface TagDao {
}
