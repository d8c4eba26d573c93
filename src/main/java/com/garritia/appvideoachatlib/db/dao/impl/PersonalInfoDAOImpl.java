/*
 * Implements PersonalInfoDAO with an empty body and no data access of its own.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import com.garritia.appvideoachatlib.db.dao.PersonalInfoDAO;

public class PersonalInfoDAOImpl implements PersonalInfoDAO {

}
