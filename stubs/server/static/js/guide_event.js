/* Stand-in script served by stubs/server (not the app's real one): the guide page's event script; it adds no behaviour. */
