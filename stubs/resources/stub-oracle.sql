-- STAND-IN for the Oracle packages that the code calls: Java functions of stubs/ in schemas of the
-- packages' names. H2 reads OUT parameter N from column N of the row they return.
create schema pkg_sys;
create alias pkg_sys.rec_lock for 'com.evletix.intserv.basic.stubs.PkgSys.recLock';
create alias pkg_sys.rec_unlock for 'com.evletix.intserv.basic.stubs.PkgSys.recUnlock';
create schema pkg_is_user_access;
create alias pkg_is_user_access.p_verify for 'com.evletix.intserv.basic.stubs.PkgIsUserAccess.pVerify';
