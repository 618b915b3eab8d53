package unnamed

/** Retrofit's converter factory, under the name the app's Net/HttpConfig use */
typealias ConverterFactory = retrofit2.Converter.Factory
