// Stand-in for the wisdom formula library, which no registry here serves. editorOf hands the
// caller's functions block one of these; this library calls none of its members.
package wisdom

class ResolutionResourceBuilder
