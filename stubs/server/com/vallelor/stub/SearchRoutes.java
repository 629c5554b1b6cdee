package com.vallelor.stub;

/** Backend stand-in paths for legal search: documents, court announcements, debtors, litigation records, case progress. */
final class SearchRoutes {

	static void register(BackendStub s) {
	}
}
