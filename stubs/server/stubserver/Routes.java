// Stand-in for the app's backend server (see StubServer): one group of endpoints.
package stubserver;

/**
 * A group of endpoints of the stand-in server. StubServer finds every class of this package whose
 * name ends in "Routes" (public, no-argument constructor) and asks them in name order; the first
 * reply that is not null answers the request. A new group is a new file, e.g. HouseRoutes.java.
 */
public interface Routes {

    /** The reply to the request, or null when this group has no such endpoint. */
    Reply handle(Request req, Store store) throws Exception;
}
