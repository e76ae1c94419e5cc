# IndexSort R template. IndexSortRFlowCalc.createRscript pastes each input in as it is, so the
# strings are quoted here. It reads:
#   FJ_DATA_FILE_PATH     the sample's FCS 3.0/3.1 file (list mode, $DATATYPE F, D or I, either $BYTEORD)
#   FJ_CSV_IDX_FILE_PATH  the index CSV, one row per sorted event: a Well column (e.g. B7), or Row
#                         (a number or letter) and Column; empty when there is none
#   FJ_CYT_PAR            the sorter whose FCS keyword holds the positions when there is no index
#                         CSV: BD, keyword INDEX SORTING LOCATIONS, "row,col;" pairs counted from 0
#   FJ_SELECTED_PARS      comma-separated parameter numbers ($Pn) to carry into the output; empty: all
#   FJ_SELECTED_PARNAMES  their names, in the same order; empty: the $PnN names
#   FJ_OUTPUTS            the working folder; an error's message goes to Error_Message_from_R.txt
#   FJ_FILENAME, FJ_GVERSION  the sample's name and the plug-in's version, for the log
# and writes FJ_CSV_OUPUT_FILE: one row per event of the FCS file, with IdxRow and IdxCol (the
# well's row and column, from 1; 0 where the event has no position), Well (e.g. B7) and the
# selected parameters. The positions belong to the events in order.

fcsFile   <- "FJ_DATA_FILE_PATH"
idxFile   <- "FJ_CSV_IDX_FILE_PATH"
cytometer <- "FJ_CYT_PAR"
selPars   <- "FJ_SELECTED_PARS"
selNames  <- "FJ_SELECTED_PARNAMES"
outFile   <- "FJ_CSV_OUPUT_FILE"
outputs   <- "FJ_OUTPUTS"

cat("IndexSort", "FJ_GVERSION", "on", "FJ_FILENAME", "\n")

readFCS <- function(path) {
    con <- file(path, "rb")
    on.exit(close(con))
    header <- rawToChar(readBin(con, "raw", 58))
    if (!grepl("^FCS3\\.[01]", header)) stop(path, " is not an FCS 3.0 or 3.1 file")
    offset <- function(at) as.numeric(trimws(substr(header, at, at + 7)))
    seek(con, offset(11))
    text <- rawToChar(readBin(con, "raw", offset(19) - offset(11) + 1))
    # The first character delimits; a doubled delimiter stands for itself inside a value.
    delim <- substr(text, 1, 1)
    body <- gsub(paste0(delim, delim), "\001", substr(text, 2, nchar(text)), fixed = TRUE)
    parts <- gsub("\001", delim, strsplit(body, delim, fixed = TRUE)[[1]], fixed = TRUE)
    keywords <- setNames(as.list(parts[seq(2, length(parts), 2)]), toupper(parts[seq(1, length(parts) - 1, 2)]))
    dataStart <- offset(27)
    if (dataStart == 0) dataStart <- as.numeric(keywords[["$BEGINDATA"]])
    nPar <- as.integer(keywords[["$PAR"]])
    n <- nPar * as.integer(keywords[["$TOT"]])
    bytes <- as.integer(keywords[["$P1B"]]) / 8
    endian <- if (keywords[["$BYTEORD"]] %in% c("1,2,3,4", "1,2")) "little" else "big"
    seek(con, dataStart)
    values <- switch(keywords[["$DATATYPE"]],
                     F = readBin(con, "double", n, size = 4, endian = endian),
                     D = readBin(con, "double", n, size = 8, endian = endian),
                     I = readBin(con, "integer", n, size = bytes, signed = FALSE, endian = endian),
                     stop("$DATATYPE ", keywords[["$DATATYPE"]], " of ", path, " is not list mode data"))
    events <- matrix(values, ncol = nPar, byrow = TRUE)
    colnames(events) <- sapply(seq_len(nPar), function(i) keywords[[paste0("$P", i, "N")]])
    list(keywords = keywords, events = events)
}

tryCatch({
    fcs <- readFCS(fcsFile)
    events <- fcs$events

    if (nchar(idxFile) > 0) {
        idx <- read.csv(idxFile, check.names = FALSE, stringsAsFactors = FALSE)
        columns <- tolower(trimws(names(idx)))
        if ("well" %in% columns) {
            well <- toupper(trimws(idx[[which(columns == "well")[1]]]))
            rows <- match(sub("[0-9]+$", "", well), LETTERS)
            cols <- as.integer(sub("^[A-Z]+", "", well))
        } else if (all(c("row", "column") %in% columns)) {
            row <- idx[[which(columns == "row")[1]]]
            rows <- if (is.numeric(row)) as.integer(row) else match(toupper(trimws(row)), LETTERS)
            cols <- as.integer(idx[[which(columns == "column")[1]]])
        } else {
            stop("The index file ", idxFile, " has neither a Well column nor Row and Column columns")
        }
    } else if (toupper(cytometer) == "BD") {
        locations <- fcs$keywords[["INDEX SORTING LOCATIONS"]]
        if (is.null(locations)) stop(fcsFile, " has no INDEX SORTING LOCATIONS keyword and no index file was given")
        pairs <- strsplit(strsplit(sub(";$", "", locations), ";")[[1]], ",")
        rows <- 1L + as.integer(sapply(pairs, `[`, 1))
        cols <- 1L + as.integer(sapply(pairs, `[`, 2))
    } else {
        stop("No index file was given, and the index sort positions of sorter '", cytometer, "' are not known")
    }
    if (anyNA(rows) || anyNA(cols)) stop("Some index sort positions cannot be read")

    n <- nrow(events)
    sorted <- seq_len(min(n, length(rows)))
    if (length(rows) > n) cat("Warning:", length(rows), "positions for", n, "events; the extra ones are left out\n")
    out <- data.frame(IdxRow = integer(n), IdxCol = integer(n), Well = character(n), stringsAsFactors = FALSE)
    out$IdxRow[sorted] <- rows[sorted]
    out$IdxCol[sorted] <- cols[sorted]
    out$Well[sorted] <- paste0(LETTERS[rows[sorted]], cols[sorted])

    parNumbers <- if (nchar(selPars) > 0) as.integer(strsplit(selPars, ",")[[1]]) else seq_len(ncol(events))
    parNames <- if (nchar(selNames) > 0) trimws(strsplit(selNames, ",")[[1]]) else colnames(events)[parNumbers]
    for (i in seq_along(parNumbers)) out[[parNames[i]]] <- events[, parNumbers[i]]
    write.csv(out, outFile, row.names = FALSE)
    cat("IndexSort wrote", n, "events with", length(sorted), "positions to", outFile, "\n")
}, error = function(e) {
    writeLines(conditionMessage(e), file.path(outputs, "Error_Message_from_R.txt"))
    cat("IndexSort error:", conditionMessage(e), "\n")
})
