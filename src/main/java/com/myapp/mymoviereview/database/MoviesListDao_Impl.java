/*
 * Stores, clears and reads back MovieListData rows in the MovieListData table of a RoomDatabase.
 * insertAll binds each object's nineteen fields, in a fixed order, to one prepared INSERT and runs
 * the whole list in a single transaction. deleteAll runs one reusable DELETE statement in a
 * transaction. getAll finds each column by name, then copies every row into a new MovieListData.
 * The column list in the INSERT, the bind indices and the column names read in getAll must stay
 * aligned with one another and with the table.
 */
package com.myapp.mymoviereview.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.myapp.mymoviereview.api.getMovies.MovieListData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MoviesListDao_Impl implements MoviesListDao {
  /**
   * The database that every statement here runs against; the insertion adapter and the delete
   * statement are both built on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds and executes it once per MovieListData passed to insert.
   */
  private final EntityInsertionAdapter<MovieListData> __insertionAdapterOfMovieListData;

  /**
   * One shared DELETE statement; each use must pair acquire with release so later calls can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MoviesListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovieListData = new EntityInsertionAdapter<MovieListData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for mainId when the object's mainId is 0, and any other value
        // as given. OR ABORT makes a constraint conflict, such as a duplicate key, abort the
        // statement with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `MovieListData` (`mainId`,`id`,`movie_name`,`language`,`description`,`release_date`,`director`,`length`,`status`,`overall_rating`,`total_voters`,`image`,`visual`,`oscar`,`video_url`,`certificate`,`type`,`cast`,`platform`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieListData value) {
        // Placeholders are 1-based and follow the column list: mainId is 1, id is 2, movie_name is
        // 3, and so on up to platform at 19. Reordering either the columns or these indices shifts
        // every value into the wrong column.
        stmt.bindLong(1, value.getMainId());
        stmt.bindLong(2, value.getId());
        // Each nullable string is bound as SQL NULL instead of being passed to bindString, so a
        // null field is stored as NULL rather than as text.
        if (value.getMovieName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMovieName());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getReleaseDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReleaseDate());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDirector());
        }
        if (value.getLength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLength());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getOverallRating() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOverallRating());
        }
        if (value.getTotalVoters() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalVoters());
        }
        if (value.getImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImage());
        }
        if (value.getVisual() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVisual());
        }
        if (value.getOscar() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOscar());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoUrl());
        }
        if (value.getCertificate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCertificate());
        }
        if (value.getType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getType());
        }
        if (value.getCast() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCast());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPlatform());
        }
      }
    };
    // The DELETE has no WHERE clause, so it removes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MovieListData";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<MovieListData> data) {
    // Fails fast if the current thread is inside a suspending transaction, before any work is
    // done.
    __db.assertNotSuspendingTransaction();
    // All rows go in under one transaction, so the batch is all or nothing. If the third of five
    // inserts aborts, the exception skips setTransactionSuccessful and endTransaction rolls back
    // the first two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMovieListData.insert(data);
      // Reached only when every insert returned normally; without this mark, endTransaction would
      // roll the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MovieListData> getAll() {
    final String _sql = "SELECT * FROM MovieListData";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a table without, for example, platform fails here before any
      // row is read.
      final int _cursorIndexOfMainId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOverallRating = CursorUtil.getColumnIndexOrThrow(_cursor, "overall_rating");
      final int _cursorIndexOfTotalVoters = CursorUtil.getColumnIndexOrThrow(_cursor, "total_voters");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfVisual = CursorUtil.getColumnIndexOrThrow(_cursor, "visual");
      final int _cursorIndexOfOscar = CursorUtil.getColumnIndexOrThrow(_cursor, "oscar");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<MovieListData> _result = new ArrayList<MovieListData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MovieListData _item;
        _item = new MovieListData();
        final long _tmpMainId;
        // mainId and id are read as longs. Every other column is read as a string, so a NULL
        // stored by the insert comes back as a null field.
        _tmpMainId = _cursor.getLong(_cursorIndexOfMainId);
        _item.setMainId(_tmpMainId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMovieName;
        _tmpMovieName = _cursor.getString(_cursorIndexOfMovieName);
        _item.setMovieName(_tmpMovieName);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpReleaseDate;
        _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.setReleaseDate(_tmpReleaseDate);
        final String _tmpDirector;
        _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
        _item.setDirector(_tmpDirector);
        final String _tmpLength;
        _tmpLength = _cursor.getString(_cursorIndexOfLength);
        _item.setLength(_tmpLength);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpOverallRating;
        _tmpOverallRating = _cursor.getString(_cursorIndexOfOverallRating);
        _item.setOverallRating(_tmpOverallRating);
        final String _tmpTotalVoters;
        _tmpTotalVoters = _cursor.getString(_cursorIndexOfTotalVoters);
        _item.setTotalVoters(_tmpTotalVoters);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpVisual;
        _tmpVisual = _cursor.getString(_cursorIndexOfVisual);
        _item.setVisual(_tmpVisual);
        final String _tmpOscar;
        _tmpOscar = _cursor.getString(_cursorIndexOfOscar);
        _item.setOscar(_tmpOscar);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final String _tmpCertificate;
        _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
        _item.setCertificate(_tmpCertificate);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmpPlatform);
        // Rows are added in the order the cursor returns them; the query sets no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

}
